/*
 * Declares the four roles of the permit list screen and the calls between them. The view asks the
 * presenter to load. The presenter runs the interactor's request with a rest model. The interactor
 * reports to its output, which the presenter implements, through onSuccessGetData or onFailedAPI.
 * The presenter then forwards to the view's setData or showErrorMessage.
 */
package id.evvemex.android.feature.permit.list;

import android.content.Context;

import id.evvemex.android.base.BaseInteractorImpl;
import id.evvemex.android.base.BaseInteractorOutputImpl;
import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.permit.Permit;
import id.evvemex.android.models.permit.PermitRestModel;

import java.util.List;

public interface ListPermitContract {
    interface Interactor extends BaseInteractorImpl {
        void onRestartDisposable();

        void onDestroy();

        /**
         * The context is used to read the session token before the request is made.
         */
        void callGetDataAPI(Context context, PermitRestModel restModel);
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(List<Permit> list);

        void onFailedAPI(int errorCode, String msg);
    }

    interface View extends BaseViewImpl {
        void setData(List<Permit> list);

        void showErrorMessage(int code, String msg);

        void reloadData();

        void showSuccessMessage(String message);

        void openAddPage();
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onDestroy();

        void loadData();

        void onViewCreated();
    }
}
