/*
 * Wraps DaysRestInterface so that each schedule call does its HTTP work on the RxJava io scheduler
 * and delivers results on the Android main thread. Every public method checks its string arguments
 * for null before building the request. createRestInterface builds the interface from the shared
 * RestClient. Nothing is sent until a caller subscribes to the returned Observable.
 */
package id.evvemex.android.models.days;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import id.evvemex.android.models.Message;
import id.evvemex.android.rest.RestClient;
import id.evvemex.android.rest.RestModel;

import java.util.List;

public final class DaysRestModel extends RestModel<DaysRestInterface> {

  public DaysRestModel(Context context) {
    super(context);
    // The null check runs after super(context), so the base constructor receives the context
    // before it is validated.
    Intrinsics.checkNotNullParameter(context, "context");
  }

  public final Observable<List<Days>> gets(String key) {
    Intrinsics.checkNotNullParameter(key, "key");

    // subscribeOn moves the network call onto the io pool, and observeOn switches emissions back
    // to the main thread so subscribers can touch views.
    Observable<List<Days>> observe = getRestInterface().gets(key)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    Intrinsics.checkNotNullExpressionValue(observe, "restInterface.gets(key)\n\u2026dSchedulers.mainThread())");
    return observe;
  }

  public final Observable<Message> add(String key, String nama, String nominal) {
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(nama, "nama");
    Intrinsics.checkNotNullParameter(nominal, "nominal");

    // The nama argument goes to the interface's name parameter, which is posted as name_addon.
    Observable<Message> observe = getRestInterface().add(key, nama, nominal)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    Intrinsics.checkNotNullExpressionValue(observe, "restInterface.add(key,na\u2026dSchedulers.mainThread())");
    return observe;
  }

  public final Observable<Message> update(String key, String id, String nama, String nominal) {
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(id, "id");
    Intrinsics.checkNotNullParameter(nama, "nama");
    Intrinsics.checkNotNullParameter(nominal, "nominal");

    // The id selects the schedule row to change, and the remaining fields are posted as in add.
    Observable<Message> observe = getRestInterface().update(key, id, nama, nominal)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    Intrinsics.checkNotNullExpressionValue(observe, "restInterface.update(key\u2026dSchedulers.mainThread())");
    return observe;
  }

  public final Observable<Message> delete(String key, String id) {
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(id, "id");

    Observable<Message> observe = getRestInterface()
        .delete(key, id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    Intrinsics.checkNotNullExpressionValue(observe, "restInterface.delete(key\u2026dSchedulers.mainThread())");
    return observe;
  }

  @Override
  public DaysRestInterface createRestInterface() {
    // getInstance can return null here, and checkNotNull throws at once instead of failing later
    // inside createInterface.
    RestClient instance = RestClient.Companion.getInstance();
    Intrinsics.checkNotNull(instance);
    return instance.createInterface(DaysRestInterface.class);
  }
}
