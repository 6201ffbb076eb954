/*
 * Declares the three-layer contract for the overtime list screen. The View shows the list and
 * messages, the Presenter receives screen events, and the Interactor makes the network calls and
 * reports back through InteractorOutput. In the shown implementation a single presenter object
 * implements both Presenter and InteractorOutput. Requests therefore run from View to Presenter to
 * Interactor, and results return through the presenter to the View.
 */
package id.evvemex.android.feature.attendanceOvertime.list;

import android.content.Context;

import id.evvemex.android.base.BaseInteractorImpl;
import id.evvemex.android.base.BaseInteractorOutputImpl;
import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.models.staff.StaffRestModel;

import java.util.List;

public interface OvertimeListContract {
    interface View extends BaseViewImpl {
        void setData(List<Absent> data);
        void showErrorMessage(int ErrorCode, String msg);
        void showSuccessMessage(String msg);
        void openAddPage();
        void openEditPage(Absent presence);
        void reloadData();
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();
        void loadData();
        void search(String search);
        void onDestroy();
        /**
         * Takes an id that the shown presenter passes unchanged to callFinishAPI.
         */
        void onLogout(String id);
        void delete(String id);
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetDataAPI(Context context, StaffRestModel restModel);
        /**
         * The result comes back through InteractorOutput.onSuccessFinish or onFailedAPI, never as
         * a return value.
         */
        void callFinishAPI(Context context, StaffRestModel restModel, String id);
        void onDestroy();
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int ErrorCode, String msg);
        void onSuccessGetData(List<Absent> list);
        void onSuccessFinish(String msg);
    }
}
