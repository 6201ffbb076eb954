package id.evvemex.android.feature.addOn.workManagement.list;

import android.content.Context;

import id.evvemex.android.base.BaseInteractorImpl;
import id.evvemex.android.base.BaseInteractorOutputImpl;
import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.staff.Staff;
import id.evvemex.android.models.staff.StaffRestModel;

import java.util.List;

/**
 * Staff tracking list: the whole staff list, or those matching a search; a tap opens the map of
 * that staff member.
 */
public interface StaffListContract {
    interface View extends BaseViewImpl {
        void openTrackPage(Staff data);
        void reloadData();
        void setData(List<Staff> list);
        void showErrorMessage(int code, String msg);
        void showSuccessMessage(String message);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();
        void onDestroy();
        void loadData();
        /**
         * A blank text loads the whole list again.
         */
        void search(String text);
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetsAPI(Context context, StaffRestModel restModel);
        void callSearchAPI(Context context, StaffRestModel restModel, String text);
        void onRestartDisposable();
        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String msg);
        void onSuccessGets(List<Staff> list);
    }
}
