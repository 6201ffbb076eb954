/*
 * Exposes the event list call with io-scheduler and main-thread threading applied, and builds its
 * Retrofit interface from the shared RestClient.
 */
package id.evvemex.android.models.event;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import id.evvemex.android.rest.RestClient;
import id.evvemex.android.rest.RestModel;

import java.util.List;

public final class EventRestModel extends RestModel<EventRestInterface> {

  public EventRestModel(Context context) {
    super(context);
    Intrinsics.checkNotNullParameter(context, "context");
  }

  public final Observable<List<Event>> gets(String key) {
    Intrinsics.checkNotNullParameter(key, "key");

    // The request runs on the io pool and results arrive on the Android main thread, and nothing
    // is sent until someone subscribes.
    Observable<List<Event>> observe = getRestInterface()
        .gets(key)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    Intrinsics.checkNotNullExpressionValue(observe, "restInterface.gets(key)\n\u2026dSchedulers.mainThread())");
    return observe;
  }

  @Override
  public EventRestInterface createRestInterface() {
    // checkNotNull throws if no RestClient instance is available, before createInterface is
    // called.
    RestClient instance = RestClient.Companion.getInstance();
    Intrinsics.checkNotNull(instance);
    return instance.createInterface(EventRestInterface.class);
  }
}
