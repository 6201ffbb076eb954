/*
 * Declares the Retrofit endpoints for staff data: listing, searching, adding, updating and
 * deleting staff members, listing attendance, visiting and overtime records, and closing each of
 * those three kinds of record. Every call takes key as its first argument and returns an RxJava
 * Observable of either a Message or a parsed list of Staff or Absent. The paths are relative, so
 * they resolve against the base URL of whichever Retrofit instance builds the interface.
 */
package id.evvemex.android.models.staff;

import id.evvemex.android.models.Message;
import id.evvemex.android.models.slip.Absent;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface StaffRestInterface {

    /**
     * phone is the staff member's phone number, sent as phone_number.
     */
    @GET("attendance/finish.php")
    Observable<Message> finish(@Query("key") String key,
                               @Query("phone_number") String phone);


    /**
     * Unlike finish and finishOvertime, which pick the record by phone_number, this call sends the
     * record's id.
     */
    @GET("attendance/finishvisiting.php")
    Observable<Message> finishVisiting(@Query("key") String key,
                               @Query("id") String id);


    @GET("overtime/finish.php")
    Observable<Message> finishOvertime(@Query("key") String key,
                               @Query("phone_number") String phone);

    /**
     * Because search is a query parameter, Retrofit URL-encodes it before sending, and a null
     * value would leave the parameter out entirely.
     */
    @GET("settings/searchstaff.php")
    Observable<List<Staff>> search(@Query("key") String key, @Query("search") String search);

    @GET("settings/datastaff.php")
    Observable<List<Staff>> getStaff(@Query("key") String key);

    /**
     * Uses the same path and the same single query as getStaff, so the two methods send identical
     * requests.
     */
    @GET("settings/datastaff.php")
    Observable<List<Staff>> getKurir(@Query("key") String key);

    @GET("settings/datachat.php")
    Observable<List<Staff>> getsChat(@Query("key") String key);

    /**
     * The attendance, visiting and overtime lists all parse into Absent, and only the endpoint
     * path differs between them.
     */
    @GET("attendance/datastaff.php")
    Observable<List<Absent>> getAttandance(@Query("key") String key);

    @GET("attendance/datavisiting.php")
    Observable<List<Absent>> getAttandanceVisiting(@Query("key") String key);

    @GET("overtime/overtime.php")
    Observable<List<Absent>> getOvertime(@Query("key") String key);

    /**
     * Each text field travels as its own named form part. The image part carries its own name and
     * headers inside MultipartBody.Part, which is why its annotation has no name.
     */
    @Multipart
    @POST("settings/addstaff.php")
    Observable<Message> add(
            @Part("key") RequestBody key,
            @Part("full_name") RequestBody full_name,
            @Part("email") RequestBody email,
            @Part("phone_number") RequestBody phone_number,
            @Part("address") RequestBody address,
            @Part("salary_fixed") RequestBody salary_fixed,
            @Part("gajilembur") RequestBody gajilembur,
            @Part("commission") RequestBody commission,
            @Part("allowance") RequestBody allowance,
            @Part("piece") RequestBody piece,
            @Part("id_store") RequestBody id_store,
            @Part("level") RequestBody level,
            @Part("pay_per") RequestBody pay_per,
            @Part("position") RequestBody position,
            @Part MultipartBody.Part image
    );

    /**
     * Takes the same parts in the same order as add, with id inserted right after key.
     */
    @Multipart
    @POST("settings/updatestaff.php")
    Observable<Message> update(
            @Part("key") RequestBody key,
            @Part("id") RequestBody id,
            @Part("full_name") RequestBody full_name,
            @Part("email") RequestBody email,
            @Part("phone_number") RequestBody phone_number,
            @Part("address") RequestBody address,
            @Part("salary_fixed") RequestBody salary_fixed,
            @Part("gajilembur") RequestBody gajilembur,
            @Part("commission") RequestBody commission,
            @Part("allowance") RequestBody allowance,
            @Part("piece") RequestBody piece,
            @Part("id_store") RequestBody id_store,
            @Part("level") RequestBody level,
            @Part("pay_per") RequestBody pay_per,
            @Part("position") RequestBody position,
            @Part MultipartBody.Part image
    );

    /**
     * Picks the staff member by phone_number, whereas update picks one by id.
     */
    @GET("settings/deletestaff.php")
    Observable<Message> delete(
            @Query("key") String key,
            @Query("phone_number") String phone_number
    );
}
