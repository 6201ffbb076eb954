/*
 * Retrofit declarations for the job endpoints and for visiting, overtime and manual attendance
 * submissions, all returning RxJava Observables. Lookups and the process and finish steps are GETs
 * keyed by status, search text or invoice number. Most writes are form-encoded POSTs carrying the
 * caller's key, and the visiting call sends a multipart body.
 */
package id.evvemex.android.models.job;

import io.reactivex.Observable;

import id.evvemex.android.models.Message;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface JobRestInterface {

  /**
   * gets filters by status, while get below calls listall with only the key.
   */
  @GET("job/list.php")
  Observable<List<Job>> gets(
      @Query("key") String key,
      @Query("status") String status
  );

  @GET("job/listall.php")
  Observable<List<Job>> get(
      @Query("key") String key
  );

  @GET("job/search.php")
  Observable<List<Job>> search(
      @Query("key") String key,
      @Query("search") String search
  );

  /**
   * Looks up the detail by invoice number and parses it into DetailsJob, with its Info header and
   * Data rows.
   */
  @GET("job/detail.php")
  Observable<DetailsJob> getDetailJob(
      @Query("key") String key,
      @Query("no_invoice") String noInvoice
  );

  /**
   * Processing and finishing a job are both GET requests keyed by invoice number, and each returns
   * a Message.
   */
  @GET("job/proccessjob.php")
  Observable<Message> ProccesDetailJob(
      @Query("key") String key,
      @Query("no_invoice") String noInvoice
  );

  @GET("job/finishjob.php")
  Observable<Message> FinishDetailJob(
      @Query("key") String key,
      @Query("no_invoice") String noInvoice
  );

  @FormUrlEncoded
  @POST("job/insert.php")
  Observable<Message> add(
      @Field("key") String key,
      @Field("note") String note,
      @Field("detail") String detail,
      @Field("operator") String operator
  );

  /**
   * Multipart POST: the RequestVisiting object travels in a part named data, next to a file part
   * that brings its own part headers. No key field is declared here.
   */
  @Multipart
  @POST("attendance/visiting.php")
  Observable<Message> addVisiting(
      @Part("data") RequestVisiting data,
      @Part MultipartBody.Part part
  );

  /**
   * Overtime is posted as a form with key, date, hour, jam, id_event and operator; id_event links
   * the entry to an event from the event list.
   */
  @FormUrlEncoded
  @POST("overtime/insert.php")
  Observable<Message> addOvertime(
      @Field("key") String key,
      @Field("date") String date,
      @Field("hour") String hour,
      @Field("jam") String jam,
      @Field("id_event") String idEvent,
      @Field("operator") String operator
  );

  @FormUrlEncoded
  @POST("attendance/manual.php")
  Observable<Message> addAbsence(
      @Field("key") String key,
      @Field("date") String date,
      @Field("hour") String hour,
      @Field("status") String status,
      @Field("operator") String operator
  );

  @FormUrlEncoded
  @POST("job/update.php")
  Observable<Message> update(
      @Field("key") String key,
      @Field("id") String id,
      @Field("note") String note,
      @Field("detail") String detail,
      @Field("operator") String operator
  );

  /**
   * Posts a comment value against the job with the given id.
   */
  @FormUrlEncoded
  @POST("job/comment.php")
  Observable<Message> comment(
      @Field("key") String key,
      @Field("id") String id,
      @Field("value") String value
  );

  /**
   * Delete is a GET with key and id in the query string.
   */
  @GET("job/delete.php")
  Observable<Message> delete(
      @Query("key") String key,
      @Query("id") String id
  );
}
