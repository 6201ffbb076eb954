/*
 * Does the presence screen's data work: fetching the profile, submitting a presence request with
 * location data, and keeping the current user as JSON in shared preferences. Both network calls
 * read the session token first and subscribe a DisposableObserver to the REST model's Observable.
 * They then add that observer to a shared CompositeDisposable so onDestroy can cancel pending
 * requests. Results and failures go to the InteractorOutput given at construction, which setOutput
 * can replace and which is null-checked before each callback. onRestartDisposable swaps in the
 * composite returned by AppHelper.resetDisposables.
 */
package id.evvemex.android.feature.attendance.presence;

import android.content.Context;

import app.helper.AppHelper;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

import id.evvemex.android.models.user.User;
import id.evvemex.android.models.user.UserRestModel;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.sqlite.DataManager;
import id.evvemex.android.utils.AppSession;

import java.util.List;

final public class PresenceInteractor implements PresenceContract.Interactor {
    /**
     * Receiver of all callbacks; when set to null, results and errors are dropped without notice.
     */
    private PresenceContract.InteractorOutput output;
    /**
     * Holds every observer subscribed here; onRestartDisposable reassigns it, so it is not final.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public PresenceInteractor(PresenceContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override public void onDestroy() {
        // RxJava disposes anything added to a disposed CompositeDisposable, so observers added
        // after this are cancelled at once unless onRestartDisposable has swapped the composite.
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        disposable = AppHelper.resetDisposables(disposable);
    }

    @Override
    public void callGetProfileAPI(final Context context, UserRestModel restModel) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(restModel, "restModel");
        // getToken throws when no token is stored, so the request is never built without one.
        final String token = getToken(context);
        // Captured before subscribing so the observer joins the composite current at call time,
        // even if onRestartDisposable swaps the field meanwhile.
        final CompositeDisposable disposable = this.disposable;
        Observable<List<User>> observableGetProfile = restModel.getProfile(token);
        DisposableObserver<List<User>> getProfileObserver = new DisposableObserver<List<User>>() {
            @Override
            public void onNext(List<User> response) {
                Intrinsics.checkParameterIsNotNull(response,"response");
                PresenceContract.InteractorOutput output = PresenceInteractor.this.getOutput();


                // The output is told first, so it receives the list even if storing the name below
                // fails.
                if (output != null)
                    output.onSuccessGetProfile(response);
                appSession.getToken(context);
                DataManager mDataManager = new DataManager(context);
                // Only the first user's full name is stored locally; checkNotNull throws if that
                // name is null.
                String fullName = response.get(0).getFull_name();
                Intrinsics.checkNotNull(fullName);
                mDataManager.update(fullName);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e,"e");
                e.printStackTrace();

                int errorCode;
                String errorMessage;
                // Example: a RestException with code 500 and a null message yields
                // onFailedAPI(500, "There is an error"), while any other throwable with a null
                // message yields onFailedAPI(999, "null") through String.valueOf.
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    errorMessage = e.getMessage();
                    if (errorMessage == null) {
                        errorMessage = "There is an error";
                    }

                } else {
                    errorMessage = String.valueOf(e.getMessage());
                    errorCode = 999;
                }
                PresenceContract.InteractorOutput output = PresenceInteractor.this.getOutput();
                if (output != null)
                    output.onFailedAPI(errorCode, errorMessage);
            }
        };

        // The observer is added to the composite right after subscribing, so onDestroy can cancel
        // it while the request is still running.
        observableGetProfile.subscribe(getProfileObserver);
        disposable.add(getProfileObserver);
    }

    @Override
    public void callLoginAPI(final Context context, UserRestModel restModel, String latitude, String longitude, String mock, String imei) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(restModel, "restModel");
        Intrinsics.checkParameterIsNotNull(latitude, "latitude");
        Intrinsics.checkParameterIsNotNull(longitude, "longitude");
        Intrinsics.checkParameterIsNotNull(mock, "mock");
        final String token = getToken(context);
        final CompositeDisposable disposable = this.disposable;
        // Sends the presence request with the coordinates, mock flag and imei as given; imei is
        // not part of the null checks above.
        Observable<List<User>> observableLogin = restModel.presence(token,latitude,longitude,mock,imei);
        DisposableObserver<List<User>> loginObserver = new DisposableObserver<List<User>>() {
            @Override
            public void onNext(List<User> response) {
                Intrinsics.checkParameterIsNotNull(response,"response");
                PresenceContract.InteractorOutput output = PresenceInteractor.this.getOutput();
                // The emitted list is not read; any emission counts as success.
                if (output != null)
                    output.onSuccessPresence();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e,"e");
                e.printStackTrace();

                int errorCode;
                String errorMessage;
                // Same error mapping as callGetProfileAPI: the RestException code and message, or
                // 999 with the message text.
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    errorMessage = e.getMessage();
                    if (errorMessage == null) {
                        errorMessage = "There is an error";
                    }

                } else {
                    errorMessage = String.valueOf(e.getMessage());
                    errorCode = 999;
                }
                PresenceContract.InteractorOutput output = PresenceInteractor.this.getOutput();
                if (output != null)
                    output.onFailedAPI(errorCode, errorMessage);
            }
        };

        observableLogin.subscribe(loginObserver);
        disposable.add(loginObserver);
    }

    /**
     * Read afresh inside every callback, so a setOutput call also affects requests already in
     * flight.
     */
    public final PresenceContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(PresenceContract.InteractorOutput presenceInteractorOutput) {
        output = presenceInteractorOutput;
    }

    @Override public String getToken(Context context) {
        Intrinsics.checkParameterIsNotNull(context,"context");
        String token = appSession.getToken(context);
        // Throws NullPointerException when the session holds no token.
        Intrinsics.checkNotNull(token);
        return token;
    }

    @Override public User loadProfile(Context context) {
        User user;
        Intrinsics.checkParameterIsNotNull(context,"context");
        // Reads the JSON that saveUser writes under the same "user" key.
        String userString = appSession.getSharedPreferenceString(context, "user");
        if (userString != null) {
            Gson gson = new Gson();
            user =  gson.fromJson(userString, User.class);
        } else {
            // No stored preference gives a null user, which callers must handle.
            user = null;
        }
        return user;
    }

    @Override public void saveUser(User user) {
        Intrinsics.checkParameterIsNotNull(user,"user");
        // Stores the user's own json() form while loadProfile parses it with Gson, so both formats
        // must stay compatible.
        appSession.setSharedPreferenceString("user", user.json());
    }


}
