package id.evvemex.android.models.user;

import id.evvemex.android.models.Message;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Account endpoints. Login answers an empty list when phone and password do not match.
 */
public interface UserRestInterface {

    @FormUrlEncoded
    @POST("user/login.php")
    Observable<List<Login>> login(@Field("phone_number") String phone,
                                  @Field("password") String password);

    @GET("user/profile.php")
    Observable<List<User>> getProfile(@Query("key") String key);

    /**
     * Stores a presence with its photo (file part "img", left out when there is no file) and answers the
     * user's profile.
     */
    @Multipart
    @POST("attendance/presence.php")
    Observable<List<User>> presence(@Part("key") RequestBody key,
                                    @Part("latitude") RequestBody latitude,
                                    @Part("longitude") RequestBody longitude,
                                    @Part("mock") RequestBody mock,
                                    @Part MultipartBody.Part img);

    /**
     * Status "finish" when it closed an open attendance of today, "logout" otherwise.
     */
    @FormUrlEncoded
    @POST("user/logout.php")
    Observable<Message> logout(@Field("key") String key,
                               @Field("latitude") String latitude,
                               @Field("longitude") String longitude,
                               @Field("mock") String mock,
                               @Field("device") String device);

    @FormUrlEncoded
    @POST("user/devicetoken.php")
    Observable<Message> deviceToken(@Field("key") String key,
                                    @Field("latitude") String latitude,
                                    @Field("longitude") String longitude,
                                    @Field("mock") String mock,
                                    @Field("token") String token);

    @FormUrlEncoded
    @POST("user/forgot.php")
    Observable<Message> forgot(@Field("email") String email,
                               @Field("phone_number") String phone);
}
