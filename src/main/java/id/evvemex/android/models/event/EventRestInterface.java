/*
 * Declares the single Retrofit GET that lists events for a given key.
 */
package id.evvemex.android.models.event;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EventRestInterface {

  @GET("event/list.php")
  Observable<List<Event>> gets(
      @Query("key") String key
  );
}
