package id.evvemex.android.feature.forgot;

import android.content.Context;

import id.evvemex.android.base.BaseInteractorImpl;
import id.evvemex.android.base.BaseInteractorOutputImpl;
import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.user.UserRestModel;

/**
 * Password reset: the view hands email and phone over, the presenter checks them and the
 * interactor asks the server to reset the password of the user who has both.
 */
public interface ForgotContract {
    interface View extends BaseViewImpl {
        /**
         * Routing codes leave the screen; any other code shows the message.
         */
        void showMessage(int code, String message);
        void onClose(int resultCode);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();
        void onCheck(String email, String phone);
        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callForgotAPI(Context context, UserRestModel restModel, String email, String phone);
        void onRestartDisposable();
        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessForgot(String message);
        /**
         * The server's error code, or 999 when the failure is not a RestException.
         */
        void onFailedAPI(int code, String message);
    }
}
