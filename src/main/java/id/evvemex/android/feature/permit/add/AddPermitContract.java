/*
 * Defines the add-permit screen as four roles: the View shows dialogs and messages and closes the
 * screen, the Presenter takes user input and checks it, the Interactor runs the network calls, and
 * InteractorOutput carries their results back. The presenter in this package implements both
 * Presenter and InteractorOutput, so every interactor result lands in the presenter, which then
 * drives the View.
 */
package id.evvemex.android.feature.permit.add;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.evvemex.android.base.BaseInteractorImpl;
import id.evvemex.android.base.BaseInteractorOutputImpl;
import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.DialogModel;
import id.evvemex.android.models.permit.Permit;
import id.evvemex.android.models.permit.PermitRestModel;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface AddPermitContract {
    interface View extends BaseViewImpl {
        void openSingleDatePickerDialog(CalendarDay selectedDate, LocalDate minDate, LocalDate maxDate, int type);
        void onClose(int result);
        void setStaffName(String name);
        void openStaff(String title, List<DialogModel> list, DialogModel selectedItem);
        void openImageChooser(String cameraTrackerFileName, String type, String mediaOption);
        void loadPhoto(String url);
        /**
         * The presenter passes code 999 both for its own field checks and for failures that are
         * not a RestException.
         */
        void showMessage(int code, String message);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onCheck(String name, String day, String detail);
        void setSelectedDate(CalendarDay date);
        CalendarDay getSelectedDate();
        void onCheckStore();
        void setSelectedStaff(DialogModel data);
        void setLevel(String adminLevel);
        void onCheckPhoto();
        void setImagePhotoPath(String photoPath);
        void onDestroy();
        void onViewCreated();
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * date is the string form of the chosen day; photoPath may be null when no photo was
         * picked.
         */
        void callAddAPI(Context context, PermitRestModel restModel, String name, String date, String day, String detail, String photoPath);
        void callGetStoressAPI(Context context, PermitRestModel restModel);
        void onDestroy();
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        /**
         * code is the RestException error code, or 999 for any other failure.
         */
        void onFailedAPI(int code, String message);
        void onSuccessAdd(String message);
        void onSuccessGetStore(List<Permit> list);
    }
}
