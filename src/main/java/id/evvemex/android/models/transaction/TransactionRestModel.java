/*
 * Builds the empty transaction Retrofit interface from the shared RestClient. The RestModel parent
 * initialises that client in the constructor, and the interface is made on the first
 * getRestInterface() call.
 */
package id.evvemex.android.models.transaction;

import android.content.Context;

import id.evvemex.android.rest.RestClient;
import id.evvemex.android.rest.RestModel;

import java.util.Objects;

/**
 * Rest model of the transaction screens; only its interface is reached (AppHelper.getRestInterface).
 */
public final class TransactionRestModel extends RestModel<TransactionRestInterface> {

    public TransactionRestModel(Context context) {
        super(context);
    }

    @Override
    public TransactionRestInterface createRestInterface() {
        RestClient instance = Objects.requireNonNull(RestClient.Companion.getInstance());
        return instance.createInterface(TransactionRestInterface.class);
    }
}
