/*
 * Declares the login feature's roles and the calls between them. The view forwards user actions to
 * the Presenter, the Presenter drives the Interactor for network and stored data, and the
 * Interactor's results go back through InteractorOutput. LoginPresenter implements both Presenter
 * and InteractorOutput, and LoginActivity implements View.
 */
package id.evvemex.android.feature.login;

import android.content.Context;

import id.evvemex.android.base.BaseInteractorImpl;
import id.evvemex.android.base.BaseInteractorOutputImpl;
import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.user.Login;
import id.evvemex.android.models.user.UserRestModel;

import java.util.List;

public interface LoginContract {

   public interface InteractorOutput extends BaseInteractorOutputImpl {

      public void onFailedAPI(int code, String message);
      /**
       * The login response arrives as a list. LoginPresenter treats an empty list as user not
       * found and uses only the first entry.
       */
      public void onSuccessLogin(List<Login> login);
   }

   public interface Interactor extends BaseInteractorImpl {

      public void callLoginAPI(Context context, UserRestModel userHttpRequest, String email, String password);
      public void callGetProfileAPI(Context context, UserRestModel userHttpRequest, String key);
      public void saveSession(Login session);
      public void saveDeviceToken(String token);
      public void clearSession();
      public void onRestartDisposable();
      public void onDestroy();
   }

   public interface Presenter extends BasePresenterImpl<LoginContract.View> {

      public void onViewCreated();
      public void onBtnLoginCheck(String email, String password);
      public void onLogin(String email, String password);
      public void onDestroy();
   }

   public interface View extends BaseViewImpl {

      public void openRegisterPage();
      public void openForgotPage();
      public void showLoginSuccess();
      public void enableLoginBtn(boolean enable);
      public void playSound();
      public void showMessage(int code, String message);
   }
}
