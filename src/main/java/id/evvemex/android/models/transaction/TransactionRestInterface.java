package id.evvemex.android.models.transaction;

/**
 * Retrofit service of the transaction screens; it declares no endpoint.
 */
public interface TransactionRestInterface {
}
