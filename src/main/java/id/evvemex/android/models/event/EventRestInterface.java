package id.evvemex.android.models.event;

import f.a.Observable;

import java.util.List;

import o.s.GET;
import o.s.Query;

/**
 * Read-only service: only listing events by key is offered.
 */
public interface EventRestInterface {

  @GET("event/list.php")
  Observable<List<Event>> gets(
      @Query("key") String key
  );
}
