/*
 * Declares the four roles of the event chooser and how they talk to each other. The activity
 * implements View, the presenter implements both Presenter and InteractorOutput, and the
 * interactor implements Interactor. Requests flow from View to Presenter to Interactor. Results
 * come back through InteractorOutput to the View's setData or showErrorMessage.
 */
package id.evvemex.android.feature.choose.event;

import android.content.Context;

import id.evvemex.android.base.BaseInteractorImpl;
import id.evvemex.android.base.BaseInteractorOutputImpl;
import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.event.Event;
import id.evvemex.android.models.event.EventRestModel;

import java.util.List;

public interface ChooseEventContract {
    interface Presenter extends BasePresenterImpl<ChooseEventContract.View> {
        void onDestroy();

        void onViewCreated();

        void loadData();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        /**
         * The code is either a RestException code or the interactor's fallback for other errors.
         */
        void onFailedAPI(int code, String msg);

        void onSuccessGets(List<Event> list);
    }

    interface View extends BaseViewImpl {
        void onSelected(Event data);

        void reloadData();

        void setData(List<Event> list);

        void showErrorMessage(int code, String message);

        void showSuccessMessage(String msg);
    }

    interface Interactor extends BaseInteractorImpl {
        void onDestroy();

        void callGetsAPI(Context context, EventRestModel rest);

        void onRestartDisposable();
    }
}
