/*
 * Turns plain strings and a file path into the multipart parts that PermitRestInterface.add
 * expects. It wraps that call and the two list queries in Observables that run on the IO scheduler
 * and report on the Android main thread.
 */
package id.evvemex.android.models.permit;

import android.content.Context;

import id.evvemex.android.models.Message;
import id.evvemex.android.rest.RestClient;
import id.evvemex.android.rest.RestModel;
import id.evvemex.android.utils.Helper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class PermitRestModel extends RestModel<PermitRestInterface> {

    public PermitRestModel(Context context) {
        super(context);
    }

    public final Observable<Message> add(String key, String name, String date, String day, String detail, String filePath) {
        Helper helper = Helper.INSTANCE;
        // Arguments are positional and must stay in the interface's order: key, name_permit, date,
        // day, detail, img. Swapping two would send each value under the other's part name with no
        // error. All parts are built when add is called, not at subscription.
        return getRestInterface().add(
               helper.createPartFromString(key),
               helper.createPartFromString(name),
               helper.createPartFromString(date),
               helper.createPartFromString(day),
               helper.createPartFromString(detail),
               helper.createPartFromFile(filePath, "img")
           ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<List<Permit>> get(String key) {
        return getRestInterface().get(key).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<List<Permit>> type(String key) {
        return getRestInterface().type(key).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public PermitRestInterface createRestInterface() {
        RestClient instance = RestClient.Companion.getInstance();
        return instance.createInterface(PermitRestInterface.class);
    }
}
