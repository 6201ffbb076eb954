/*
 * Checks the phone and password the login screen sends, runs the login through LoginInteractor,
 * and turns each result into view calls or an info dialog. onBtnLoginCheck only toggles the login
 * button. onLogin applies the same rules and, on failure, shows a dialog for the first rule
 * broken. A valid login calls the login API; on success the presenter requests the profile, saves
 * the session and tells the view to move on. onViewCreated clears any old session and saves the
 * device token from the instance-id task.
 */
package id.evvemex.android.feature.login;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import kotlin.jvm.internal.Intrinsics;

import id.evvemex.android.R;
import id.evvemex.android.base.BasePresenter;
import id.evvemex.android.callback.PermissionCallback;
import id.evvemex.android.models.user.Login;
import id.evvemex.android.models.user.UserRestModel;
import id.evvemex.android.utils.Helper;

import java.util.List;

public final class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter, LoginContract.InteractorOutput {

    private final LoginContract.View view;
    private final Context context;
    private LoginInteractor interactor;

    private UserRestModel userRestModel;
    private PermissionCallback locationPermission;

    public LoginPresenter(Context context, LoginContract.View view) {
        super();
        this.context = context;
        this.view = view;
        // The interactor is handed this presenter, whose onSuccessLogin and onFailedAPI are the
        // InteractorOutput methods.
        this.interactor = new LoginInteractor(this);
        this.userRestModel = new UserRestModel(context);
    }

    private String phone = "";
    private String password = "";

    public final Context getContext() {
        return context;
    }

    public final LoginContract.View getLoginView() {
        return view;
    }

    @Override
    public void onBtnLoginCheck(String phone, String password) {
        // Rules are checked in order: a non-empty phone, a phone accepted by isPhoneValid, a
        // non-empty password, then a password longer than 5. For example, a valid phone with a
        // 5-character password disables the button, and a 6-character one enables it.
        if (phone.length() == 0) {
            view.enableLoginBtn(false);
        } else {
            if (!Helper.INSTANCE.isPhoneValid(phone)) {
                view.enableLoginBtn(false);
            } else {
                if (password.length() == 0) {
                    view.enableLoginBtn(false);
                } else {
                    if (password.length() > 5) {
                        view.enableLoginBtn(true);
                    } else {
                        view.enableLoginBtn(false);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        // code is not read here. Every call, including the local 999 checks, ends in the same
        // non-cancelable dialog showing msg, which only its OK button closes.
        view.hideLoadingDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Info");
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onLogin(String phone, String password) {
        // Mirrors the rules of onBtnLoginCheck, since fewer than 6 is the same bound as not more
        // than 5. A dialog is shown for the first rule that fails, and only input passing all of
        // them reaches the API.
        if (phone.length() == 0) {
            onFailedAPI(999, context.getString(R.string.err_empty_phone));
        } else {
            if (!Helper.INSTANCE.isPhoneValid(phone)) {
                onFailedAPI(999, context.getString(R.string.err_phone_format));
            } else {
                if (password.length() == 0) {
                    onFailedAPI(999, "Password is required");
                } else {
                    if (password.length() < 6) {
                        onFailedAPI(999, "Minimum 6 character password");
                    } else {
                        // The accepted phone and password are kept in fields before the API call.
                        this.phone = phone;
                        this.password = password;
                        interactor.callLoginAPI(context, userRestModel, phone, password);
                    }
                }
            }
        }
    }


    @Override
    public void onSuccessLogin(List<Login> list) {
        view.hideLoadingDialog();

        // An empty result is reported as user not found. Otherwise only the first entry is used:
        // its key requests the profile, then the entry is saved as the session before the view
        // restarts the main screen.
        if (list.isEmpty()) {
            onFailedAPI(999, "User not found");
            return;
        }

        Login login = list.get(0);
        interactor.callGetProfileAPI(context, userRestModel, login.getKey());
        interactor.saveSession(login);

        view.showLoginSuccess();
    }


    @Override
    public void onViewCreated() {
        // The stored session is cleared first each time the screen starts.
        interactor.clearSession();

        // Fetch the instance token and store it as the device token.
        FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
        Intrinsics.checkNotNullExpressionValue(firebaseInstanceId, "FirebaseInstanceId.getInstance()");
        Task<InstanceIdResult> instanceIdTask = firebaseInstanceId.getInstanceId();

        OnCompleteListener<InstanceIdResult> onCompleteListener = new OnCompleteListener<InstanceIdResult>() {
            @Override
            public final void onComplete(Task<InstanceIdResult> task) {
                Intrinsics.checkNotNullParameter(task, "task");
                // A failed task saves nothing. A successful one with a null result passes a null
                // token to saveDeviceToken.
                if (!task.isSuccessful()) {
                    return;
                }

                InstanceIdResult result = task.getResult();
                String token = (result != null) ? result.getToken() : null;
                interactor.saveDeviceToken(token);
            }
        };

        // Register the listener on the task with the default executor.
        instanceIdTask.addOnCompleteListener(onCompleteListener);
    }

}
