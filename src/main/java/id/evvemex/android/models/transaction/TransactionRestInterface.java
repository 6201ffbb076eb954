package id.evvemex.android.models.transaction;

/**
 * Retrofit service of the transaction screens. None of their endpoints is called in this app, so it
 * declares none.
 */
public interface TransactionRestInterface {
}
