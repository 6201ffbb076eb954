/*
 * Retrofit declarations for the schedule endpoints (list, insert, update and delete), each passing
 * the caller's key and returning RxJava Observables.
 */
package id.evvemex.android.models.days;

import io.reactivex.Observable;

import id.evvemex.android.models.Message;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DaysRestInterface {

  @GET("schedule/list.php")
  Observable<List<Days>> gets(
      @Query("key") String key
  );

  /**
   * Form-encoded POST; the name argument is sent under the field name_addon, next to nominal.
   */
  @FormUrlEncoded
  @POST("schedule/insert.php")
  Observable<Message> add(
      @Field("key") String key,
      @Field("name_addon") String name,
      @Field("nominal") String nominal
  );

  @FormUrlEncoded
  @POST("schedule/update.php")
  Observable<Message> update(
      @Field("key") String key,
      @Field("id") String id,
      @Field("name_addon") String name,
      @Field("nominal") String nominal
  );

  /**
   * Delete is issued as a GET, with key and id in the query string rather than a form body.
   */
  @GET("schedule/delete.php")
  Observable<Message> delete(
      @Query("key") String key,
      @Query("id") String id
  );
}
