/*
 * Declares the presence screen's view, presenter, interactor and interactor-output roles as nested
 * interfaces, each extending its base type. The interactor does storage and network work. It hands
 * network results back through the interactor-output interface instead of returning them.
 */
package id.evvemex.android.feature.attendance.presence;

import android.content.Context;

import id.evvemex.android.base.BaseInteractorImpl;
import id.evvemex.android.base.BaseInteractorOutputImpl;
import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.user.User;
import id.evvemex.android.models.user.UserRestModel;

import java.util.List;

public interface PresenceContract {
    /**
     * Callbacks the screen offers for profile display, photo loading, messages and the success
     * page.
     */
    interface View extends BaseViewImpl {
        /**
         * Receives the user's profile fields as raw strings, passed through exactly as stored on
         * the profile.
         */
        void setProfile(String subdomain,String nameStore,String fullName,String level,String idStaff,
                String phoneNumber, String email, String img, String role);
        void openImageChooser(String hari_kerja,String hari_libur,String tgl_libur);
        void setInfo(User user);
        void loadProfile();
        void loadPhoto(String path);
        void showMessage(int type,String message);
        void openSuccessPage();
    }
    interface Presenter extends BasePresenterImpl<View> {
        void onCheckPhoto();
        void loadProfile();
        void setImagePhotoPath(String imagePhotoPath);
        void onPresence();
        void onViewCreated();
        void onDestroy();
    }
    /**
     * Implemented by PresenceInteractor. Its callGetProfileAPI and callLoginAPI return nothing and
     * report asynchronously through InteractorOutput.
     */
    interface Interactor extends BaseInteractorImpl {
        /**
         * In PresenceInteractor this returns null when no user has been stored under the
         * preference key it reads.
         */
        User loadProfile(Context context);
        void callGetProfileAPI(Context context, UserRestModel userRestModel);
        void callLoginAPI(Context context, UserRestModel userRestModel, String latitude, String longitude, String mock, String imei);
        void onRestartDisposable();
        void saveUser(User user);
        String getToken(Context context);
        void onDestroy();
    }
    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetProfile(List<User> userList);
        void onSuccessPresence();
        /**
         * As sent by PresenceInteractor, code is the RestException error code, or 999 for any
         * other throwable, and message is never null.
         */
        void onFailedAPI(int code,String message);
    }
}
