/*
 * Declares the permit endpoints: a multipart upload that creates a permit, and two GET requests
 * that list permits or permit types for a key.
 */
package id.evvemex.android.models.permit;

import id.evvemex.android.models.Message;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface PermitRestInterface {

    /**
     * Each text field is a named RequestBody part. The image part has no name in its annotation
     * because a MultipartBody.Part carries its own name.
     */
    @Multipart
    @POST("permit/insert.php")
    Observable<Message> add(
        @Part("key") RequestBody key,
        @Part("name_permit") RequestBody name,
        @Part("date") RequestBody date,
        @Part("day") RequestBody day,
        @Part("detail") RequestBody detail,
        @Part MultipartBody.Part img
    );

    @GET("permit/list.php")
    Observable<List<Permit>> get(@Query("key") String key);

    @GET("permit/type.php")
    Observable<List<Permit>> type(@Query("key") String key);
}
