/*
 * Declares the Retrofit GET endpoints that return the currency list and the decimal list as RxJava
 * Observables.
 */
package id.evvemex.android.models.currency;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface CurrencyRestInterface {
    @GET("currency/list.php")
    Observable<List<Currency>> getCurrencies();

  @GET("currency/listdecimal.php")
  Observable<List<Decimal>> getDecimal();
}
