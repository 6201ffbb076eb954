/*
 * Declares the four roles of manual attendance entry. The view collects a date, an hour and a
 * staff choice. The presenter validates them and asks the interactor to call the server. The
 * interactor reports each result back through the output callbacks, which the presenter
 * implements, so control goes view, presenter, interactor, presenter, view.
 */
package id.evvemex.android.feature.attendanceManual.precense;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.evvemex.android.base.BaseInteractorImpl;
import id.evvemex.android.base.BaseInteractorOutputImpl;
import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.DialogModel;
import id.evvemex.android.models.job.JobRestModel;
import id.evvemex.android.models.staff.Staff;
import id.evvemex.android.models.staff.StaffRestModel;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface AttendanceContract {

    interface View extends BaseViewImpl {

        void showMessage(int code, String msg);

        void setStaffName(String name);

        /**
         * selected is the current choice and is null until the user has picked a staff member, so
         * the dialog must cope with no preselection.
         */
        void openStaff(String title, List<DialogModel> listData, DialogModel selected);

        void openSingleDatePickerDialog(CalendarDay selected, LocalDate minDate, LocalDate maxDate, int
            code);

        /**
         * The presenter passes RESULT_OK here only after a successful add.
         */
        void onClose(int resultCode);
    }

    interface Presenter extends BasePresenterImpl<View> {

        void onCheck(String date, String hour);

        void setSelectedDate(CalendarDay selected);

        void setSelectedStaff(DialogModel data);

        void setStatus(String status);

        CalendarDay getSelectedDate();

        void onCheckStore();

        void onDestroy();

        void onViewCreated();

    }

    interface Interactor extends BaseInteractorImpl{

        void callAddAPI(Context context, JobRestModel model, String date, String hour, String status , String operator);

        void callGetStoressAPI(Context context, StaffRestModel restModel);

        void onRestartDisposable();

        void onDestroy();

    }

    interface InteractorOutput extends BaseInteractorOutputImpl{

        void onSuccessAdd(String msg);

        void onSuccessGetStore(List<Staff> list);

        /**
         * code is the server's RestException code, or 999 for other failures and local validation
         * messages.
         */
        void onFailedAPI(int code, String msg);
    }
}
