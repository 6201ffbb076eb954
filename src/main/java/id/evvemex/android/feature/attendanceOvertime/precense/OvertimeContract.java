/*
 * Declares the contract for the overtime entry screen. The View collects a date, times, a staff
 * member and an event and shows messages. The Presenter validates the form and keeps the
 * selections. The Interactor loads the staff list and submits the new overtime, answering through
 * InteractorOutput. Staff are chosen in a dialog built from the loaded Staff records.
 */
package id.evvemex.android.feature.attendanceOvertime.precense;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.evvemex.android.base.BaseInteractorImpl;
import id.evvemex.android.base.BaseInteractorOutputImpl;
import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.DialogModel;
import id.evvemex.android.models.event.Event;
import id.evvemex.android.models.job.JobRestModel;
import id.evvemex.android.models.staff.Staff;
import id.evvemex.android.models.staff.StaffRestModel;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface OvertimeContract {
    interface View extends BaseViewImpl {
        /**
         * requestCode tells which date field the picker serves.
         */
        void openSingleDatePickerDialog(CalendarDay date, LocalDate minDate, LocalDate maxDate, int requestCode);
        void showMessage(int ErrorCode, String msg);
        /**
         * The presenter calls this with RESULT_OK after a successful add.
         */
        void onClose(int resultCode);
        void openStaff(String title, List<DialogModel> store, DialogModel staff);
        void setStaffName(String value);
        void openChooseEvent();
        void setEventName(Event event);
    }

    interface Presenter extends BasePresenterImpl<OvertimeContract.View> {
        void onViewCreated();
        /**
         * Takes the three text fields in this order, and the shown presenter also checks the
         * chosen staff and event before submitting.
         */
        void onCheck(String date, String hour, String jamLembur);
        /**
         * Either loads the staff list or opens the picker with entries already loaded.
         */
        void onCheckStore();
        void setStatus(String status);
        void updateEvent(Event event);
        void setSelectedDate(CalendarDay date);
        CalendarDay getSelectedDate();
        void setSelectedStaff(DialogModel data);
        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * The implementation names these parameters hour, jam, id_event and operator, in the same
         * positions.
         */
        void callAddAPI(Context context, JobRestModel restModel, String date, String masuk, String lembur_out, String idEvent, String userId);
        void callGetStoressAPI(Context context, StaffRestModel restModel);
        void onDestroy();
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int ErrorCode, String msg);
        void onSuccessAdd(String msg);
        /**
         * Receives raw Staff records, which the presenter converts into DialogModel entries.
         */
        void onSuccessGetStore(List<Staff> list);
    }
}
