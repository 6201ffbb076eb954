/*
 * Declares the four roles of the visiting attendance screen: a View that shows messages and photos
 * and closes with a result code, a Presenter driven by view events, an Interactor that sends the
 * visit request, and an InteractorOutput through which the Interactor reports back to the
 * Presenter.
 */
package id.evvemex.android.feature.attendanceVisiting.precense;

import android.content.Context;

import id.evvemex.android.base.BaseInteractorImpl;
import id.evvemex.android.base.BaseInteractorOutputImpl;
import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.job.JobRestModel;
import id.evvemex.android.models.job.RequestVisiting;

public interface AttendanceContract {
    interface View extends BaseViewImpl{
        void showMessage(int code, String msg);
        void onClose(int resultCode);
        void openImageChooser(String title, String detailMsg, String name);
        void loadPhoto(String photoPath);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();
        void onCheckPhoto();
        void setImagePhotoPath(String photoPath);
        void onCheck(String name, String address, String detail);
        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * Sends the visit request with the given file name; the outcome arrives later through
         * InteractorOutput, not as a return value.
         */
        void callAddAPI(Context context, JobRestModel model, RequestVisiting req, String filename);
        void onDestroy();
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String msg);
        void onSuccessAdd(String msg);
    }
}
