/*
 * Drives the manual attendance form. It keeps the chosen date, status and staff, validates input
 * before asking the interactor to submit, and turns server results into view updates. Because it
 * is also the interactor's output, both API outcomes come back here. The staff list is fetched at
 * most once while it is non-empty and cached as DialogModel entries, so later picker opens reuse
 * it.
 */
package id.evvemex.android.feature.attendanceManual.precense;

import static android.app.Activity.RESULT_OK;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import kotlin.text.StringsKt;

import id.evvemex.android.base.BasePresenter;
import id.evvemex.android.models.DialogModel;
import id.evvemex.android.models.job.JobRestModel;
import id.evvemex.android.models.staff.Staff;
import id.evvemex.android.models.staff.StaffRestModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AttendancePresenter extends BasePresenter<AttendanceContract.View> implements AttendanceContract.Presenter ,
    AttendanceContract.InteractorOutput {

    private final Context context;
    private final AttendanceContract.View view;
    private AttendanceInteractor interactor;
    private JobRestModel restModel;
    private StaffRestModel staffRestModel;

    /**
     * Only stored and returned through getSelectedDate; onCheck receives the date as a string
     * instead.
     */
    private CalendarDay date;
    /**
     * Starts as "" so the requireNonNull in onCheck passes even if setStatus is never called.
     */
    private String status;
    private DialogModel staff;

    /**
     * Cache for the staff picker; while it is empty, onCheckStore goes to the server.
     */
    private ArrayList<DialogModel> staffs;

    public AttendancePresenter(Context context, AttendanceContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new AttendanceInteractor(this);
        this.restModel = new JobRestModel(context);
        this.status = "";
        this.staffRestModel = new StaffRestModel(context);

        this.staffs = new ArrayList<>();
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public CalendarDay getSelectedDate() {
        return date;
    }

    public AttendanceContract.View getView() {
        return view;
    }

    @Override
    public void onCheck(String date, String hour) {
        // Checks run in order date, hour, staff. The first one that fails shows its message with
        // code 999 and stops, so at most one message is shown per tap.
        if(StringsKt.isBlank(date) || date.isEmpty()){
            view.showMessage(999, "Tanggal masuk harus diisi");
            return;
        }
        if(StringsKt.isBlank(hour) || hour.isEmpty()){
            view.showMessage(999, "Jam masuk Harus diisi");
            return;
        }
        if (staff == null) {
            view.showMessage(999, "Staff is required");
            return;
        }
        // The staff id sent as operator is the phone number, because onSuccessGetStore builds each
        // DialogModel id from getPhone_number.
        interactor.callAddAPI(context, restModel, date, hour, Objects.requireNonNull(status),
            Objects.requireNonNull(staff != null ? staff.getId() : null));
    }

    @Override
    public void onCheckStore() {
        // First tap: fetch, and onSuccessGetStore then opens the dialog. Later taps open it
        // straight from the cache.
        if (staffs.isEmpty()) {
            interactor.callGetStoressAPI(context, staffRestModel);
        } else {
            view.openStaff("Select Staff", staffs, staff);
        }
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showMessage(code, msg);
    }

    @Override
    public void onSuccessAdd(String msg) {
       // The server message is ignored; the view is simply closed with RESULT_OK so the caller can
       // refresh.
       view.onClose(RESULT_OK);
    }

    @Override
    public void onSuccessGetStore(List<Staff> list) {
        // An empty result leaves the cache empty, so the next tap calls the server again.
        if (list.isEmpty()) {
            view.showMessage(999, "There are no Staff yet");
            return;
        }
        // The cache is rebuilt rather than appended to, so a repeated fetch cannot duplicate
        // entries.
        staffs = new ArrayList<>();
        for (Staff staff : list) {
            DialogModel model = new DialogModel();
            model.setId(staff.getPhone_number());
            model.setValue(staff.getFull_name());
            staffs.add(model);
        }
        view.openStaff("Select Staff", staffs, staff);
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void setSelectedDate(CalendarDay selected) {
        this.date = selected;
    }

    @Override
    public void setSelectedStaff(DialogModel data) {
        staff = data;
        // The value is the staff full name from the cache; a null value throws here, before the
        // name is shown.
        view.setStaffName(Objects.requireNonNull(data.getValue()));
    }

    @Override
    public void setStatus(String text){
        // A null status is ignored and the previous value is kept.
        if(text !=null) this.status = text;
    }
}
