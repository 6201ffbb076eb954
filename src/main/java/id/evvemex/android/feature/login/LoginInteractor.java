package id.evvemex.android.feature.login;

import android.content.Context;
import android.util.Log;

import app.helper.AppHelper;

import id.evvemex.android.models.user.Login;
import id.evvemex.android.models.user.User;
import id.evvemex.android.models.user.UserRestModel;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.utils.AppSession;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.Objects;

/**
 * Login calls and the session they leave behind. Requests of the screen go into one
 * CompositeDisposable, so onDestroy cancels them with the screen.
 */
public final class LoginInteractor implements LoginContract.Interactor {
    private LoginContract.InteractorOutput output;
    private CompositeDisposable disposable;
    private final AppSession appSession;
    /**
     * The session setters of the contract take no Context, so the one of the screen is kept here.
     */
    private final Context context;
    private boolean destroyed = false;

    /**
     * The output is the login presenter, which holds the screen's Context.
     */
    public LoginInteractor(LoginContract.InteractorOutput output) {
        this.output = output;
        this.context = Objects.requireNonNull(((LoginPresenter) output).getContext());
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    public final LoginContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(LoginContract.InteractorOutput output) {
        this.output = output;
    }

    /**
     * An empty list means the phone and password match no user; the presenter decides what to say.
     */
    @Override
    public void callLoginAPI(Context context, UserRestModel restModel, String phone, String password) {
        final CompositeDisposable disposable = this.disposable;
        DisposableObserver<List<Login>> loginObserver = new DisposableObserver<List<Login>>() {
            @Override
            public void onNext(List<Login> response) {
                LoginContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessLogin(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                reportFailure(e);
            }

            @Override
            public void onComplete() {
            }
        };
        restModel.login(phone, password).subscribe(loginObserver);
        disposable.add(loginObserver);
    }

    /**
     * Fetches the profile of the key just logged in and stores it as JSON under "user". The login
     * screen closes right after asking, so this request is not tied to its disposable: it still
     * lands once the screen is gone. A failure reaches the output only while the screen lives.
     */
    public void callGetProfileAPI(Context context, UserRestModel restModel, String key) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisposableObserver<List<User>> profileObserver = new DisposableObserver<List<User>>() {
            @Override
            public void onNext(List<User> response) {
                if (response == null || response.isEmpty()) {
                    Log.w("LoginInteractor", "no profile for this key");
                    return;
                }
                // Reading through this Context first makes AppSession know it for the write below.
                appSession.getSharedPreferenceString(appContext, "user");
                appSession.setSharedPreferenceString("user", response.get(0).json());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (!destroyed) {
                    reportFailure(e);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        restModel.getProfile(key).subscribe(profileObserver);
    }

    @Override
    public void saveSession(Login session) {
        appSession.saveSession(context, session);
    }

    /**
     * A null token is stored as it comes, replacing the earlier one.
     */
    @Override
    public void saveDeviceToken(String token) {
        appSession.saveDeviceToken(context, token);
    }

    @Override
    public void clearSession() {
        appSession.clear(context);
    }

    @Override
    public void onRestartDisposable() {
        disposable = AppHelper.resetDisposables(disposable);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        disposable.dispose();
    }

    /**
     * A RestException keeps its code (fallback text when it has no message); anything else is 999.
     */
    private void reportFailure(Throwable e) {
        int errorCode;
        String errorMessage;
        if (e instanceof RestException) {
            errorCode = ((RestException) e).getErrorCode();
            errorMessage = e.getMessage();
            if (errorMessage == null) {
                errorMessage = "There is an error";
            }
        } else {
            errorCode = 999;
            errorMessage = String.valueOf(e.getMessage());
        }
        LoginContract.InteractorOutput output = getOutput();
        if (output != null) {
            output.onFailedAPI(errorCode, errorMessage);
        }
    }
}
