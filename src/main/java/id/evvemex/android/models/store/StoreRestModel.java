/*
 * Wraps the store detail call: getStore subscribes on io and answers its list on the main thread.
 * The interface comes lazily from the RestClient that the constructor initialises.
 */
package id.evvemex.android.models.store;

import android.content.Context;

import id.evvemex.android.rest.RestClient;
import id.evvemex.android.rest.RestModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

/**
 * Request on the io scheduler, answer on the main thread, like the other rest models.
 */
public final class StoreRestModel extends RestModel<StoreRestInterface> {

    public StoreRestModel(Context context) {
        super(context);
    }

    public final Observable<List<Store>> getStore(String key) {
        return getRestInterface().getStore(key)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public StoreRestInterface createRestInterface() {
        // RestClient.init sets this in the RestModel constructor, before this lazy factory can
        // run.
        RestClient instance = Objects.requireNonNull(RestClient.Companion.getInstance());
        return instance.createInterface(StoreRestInterface.class);
    }
}
