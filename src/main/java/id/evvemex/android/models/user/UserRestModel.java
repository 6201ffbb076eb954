/*
 * Wraps UserRestInterface so that the login, profile, presence, logout, device-token and forgot
 * calls subscribe on the io scheduler and deliver on the main thread. Presence turns its texts and
 * photo path into multipart parts through Helper. Logout and deviceToken flatten a RequestLogout
 * into form fields. The Retrofit interface is built on the first getRestInterface() call, after
 * the RestModel parent has initialised RestClient in the constructor.
 */
package id.evvemex.android.models.user;

import android.content.Context;

import id.evvemex.android.models.Message;
import id.evvemex.android.rest.RestClient;
import id.evvemex.android.rest.RestModel;
import id.evvemex.android.utils.Helper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

/**
 * Account calls: each request runs on the io scheduler and answers on the main thread. Coordinates and
 * the mock flag go out as text.
 */
public final class UserRestModel extends RestModel<UserRestInterface> {

    public UserRestModel(Context context) {
        super(context);
    }

    public final Observable<List<Login>> login(String phone, String password) {
        return getRestInterface().login(phone, password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<List<User>> getProfile(String key) {
        return getRestInterface().getProfile(key)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * mock is "true" or "false"; photoPath is the presence photo (may be null: no file part is sent).
     */
    public final Observable<List<User>> presence(String key, String latitude, String longitude, String mock,
                                                 String photoPath) {
        // The parts are built here on the calling thread, when presence() is invoked. Only the
        // request itself moves to io through subscribeOn.
        Helper helper = Helper.INSTANCE;
        return getRestInterface().presence(
                helper.createPartFromString(key),
                helper.createPartFromString(latitude),
                helper.createPartFromString(longitude),
                helper.createPartFromString(mock),
                helper.createPartFromFile(photoPath, "img"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The doubles and the boolean go out through String.valueOf: latitude -6.2 becomes "-6.2" and
     * mock false becomes "false". Device is passed as it stands, and Retrofit leaves a null field
     * value out of the form.
     */
    public final Observable<Message> logout(String key, RequestLogout request) {
        return getRestInterface().logout(key,
                String.valueOf(request.getLatitude()),
                String.valueOf(request.getLongitude()),
                String.valueOf(request.getMock()),
                request.getDevice())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Flattens the request the same way as logout, but sends token in place of the request's
     * device, which is not sent.
     */
    public final Observable<Message> deviceToken(String key, RequestLogout request, String token) {
        return getRestInterface().deviceToken(key,
                String.valueOf(request.getLatitude()),
                String.valueOf(request.getLongitude()),
                String.valueOf(request.getMock()),
                token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<Message> forgot(String email, String phone) {
        return getRestInterface().forgot(email, phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public UserRestInterface createRestInterface() {
        // RestClient.init ran in the constructor, so this lazy factory finds the instance set.
        RestClient instance = Objects.requireNonNull(RestClient.Companion.getInstance());
        return instance.createInterface(UserRestInterface.class);
    }
}
