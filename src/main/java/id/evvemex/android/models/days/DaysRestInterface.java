package id.evvemex.android.models.days;

import f.a.Observable;

import id.evvemex.android.models.Message;

import java.util.List;

import o.s.Field;
import o.s.FormUrlEncoded;
import o.s.GET;
import o.s.POST;
import o.s.Query;

/**
 * Every call carries the key parameter; the insert and update forms reuse the name_addon and
 * nominal field names, so the server must expect those names.
 */
public interface DaysRestInterface {

  @GET("schedule/list.php")
  Observable<List<Days>> gets(
      @Query("key") String key
  );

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
   * Delete goes over GET with query parameters, so key and id appear in the request URL.
   */
  @GET("schedule/delete.php")
  Observable<Message> delete(
      @Query("key") String key,
      @Query("id") String id
  );
}
