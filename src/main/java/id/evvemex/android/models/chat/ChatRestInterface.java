/*
 * Retrofit declarations of the two chat endpoints: one reads a conversation by the other side's
 * phone number, the other posts a message. ChatRestModel wraps both with its schedulers.
 */
package id.evvemex.android.models.chat;

import id.evvemex.android.models.Message;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChatRestInterface {

    /**
     * The conversation between the key's user and the user with that phone number.
     */
    @GET("chat/detail.php")
    Observable<DetailChat> getChat(@Query("key") String key,
                                   @Query("phone_number") String phone);

    /**
     * Posts key, detail (the message text) and receiver as form fields, and answers a Message with
     * a text and a status.
     */
    @FormUrlEncoded
    @POST("chat/send.php")
    Observable<Message> send(@Field("key") String key,
                             @Field("detail") String detail,
                             @Field("receiver") String receiver);
}
