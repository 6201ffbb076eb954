/*
 * Runs the overtime entry screen. It keeps the chosen date, staff member and event, loads and
 * caches the staff list for a picker dialog, validates the form and asks the interactor to submit
 * it. As the interactor's output it receives every result: failures become messages on the view, a
 * loaded staff list becomes DialogModel entries shown in the picker, and a successful add closes
 * the view with RESULT_OK. The staff list is fetched only while the cache is empty, so the first
 * onCheckStore triggers a load and later calls open the picker directly.
 */
package id.evvemex.android.feature.attendanceOvertime.precense;

import static android.app.Activity.RESULT_OK;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import id.evvemex.android.base.BasePresenter;
import id.evvemex.android.models.DialogModel;
import id.evvemex.android.models.event.Event;
import id.evvemex.android.models.job.JobRestModel;
import id.evvemex.android.models.staff.Staff;
import id.evvemex.android.models.staff.StaffRestModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OvertimePresenter extends BasePresenter<OvertimeContract.View> implements OvertimeContract.Presenter, OvertimeContract.InteractorOutput {
    private final Context context;
    private final OvertimeContract.View view;
    private OvertimeInteractor interactor;
    private JobRestModel restModel;
    private String status;
    /**
     * Held for the view's date picker, and onCheck receives the date as text and does not read
     * this field.
     */
    private CalendarDay date;
    private StaffRestModel staffRestModel;
    /**
     * Caches the staff picker entries; an empty list means nothing is loaded yet or the last load
     * returned nothing.
     */
    private ArrayList<DialogModel> staffs;
    /**
     * Holds the current selection, null until setSelectedStaff, and its id is submitted as the
     * operator.
     */
    private DialogModel staff;
    /**
     * Holds the chosen event, which must be set through updateEvent before submitting.
     */
    private Event event;

    public OvertimePresenter(Context context, OvertimeContract.View view) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(view, "view");
        this.context = context;
        this.view = view;
        this.interactor = new OvertimeInteractor(this);
        this.restModel = new JobRestModel(context);
        this.status = "";
        this.staffRestModel = new StaffRestModel(context);
        this.staffs = new ArrayList<>();
    }

    public final Context getContext() {
        return this.context;
    }

    public final OvertimeContract.View getView() {
        return this.view;
    }

    public void onViewCreated() {

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing a message with
     * code 999. For example, date "x", hour "  " and jam "2" fail on the blank hour, and staff and
     * event are not examined.
     */
    public void onCheck(String date, String hour, String jam) {
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(hour, "hour");
        Intrinsics.checkNotNullParameter(jam, "jam");
        if(StringsKt.isBlank(date) || date.length() == 0) {
            this.view.showMessage(999, "Tanggal masuk harus diisi");
        } else if(StringsKt.isBlank(hour) || hour.length() == 0) {
            this.view.showMessage(999, "Jam masuk Harus diisi");
        } else if(StringsKt.isBlank(jam) || jam.length() == 0) {
            this.view.showMessage(999, "Total Jam Lembur Harus diisi");
        } else if (this.staff == null) {
            this.view.showMessage(999, "Staff Harus diisi");
        } else {
            if(this.event == null) {
                this.view.showMessage(999, "Event Harus dipilih");
            } else {
                // Reaching this point means staff and event are both set, but their ids must still
                // be non-null, or checkNotNull throws before the request.
                OvertimeInteractor interactor = this.interactor;
                Context context = this.context;
                JobRestModel restModel = this.restModel;
                Event event = this.event;
                String id_event = null;
                if(event != null) id_event = event.getId_event();
                Intrinsics.checkNotNull(id_event);
                DialogModel staff = this.staff;
                String staffId = null;
                if(staff != null) staffId = staff.getId();
                Intrinsics.checkNotNull(staffId);
                // The text arguments are sent exactly as typed, with no trimming or parsing here.
                interactor.callAddAPI(context, restModel, date, hour, jam, id_event, staffId);
            }
        }
    }

    public void onCheckStore() {
        // The first call loads the staff list, and onSuccessGetStore then opens the picker itself.
        if(this.staffs.isEmpty()) {
            this.interactor.callGetStoressAPI(this.context, this.staffRestModel);
        } else {
            // Passes the current selection, which may still be null.
            this.view.openStaff("Select Staff", this.staffs, this.staff);
        }
    }

    public void setStatus(String status) {
        // A null status keeps the previous value, which starts as an empty string.
        if(status != null) {
            this.status = status;
        }
    }

    public void updateEvent(Event event) {
        // There is no null check here: a null event is stored and passed to the view, and onCheck
        // then refuses to submit.
        this.event = event;
        this.view.setEventName(event);
    }

    public void setSelectedDate(CalendarDay date) {
        this.date = date;
    }

    public CalendarDay getSelectedDate() {
        return this.date;
    }

    @Override
    public void onFailedAPI(int errorCode, String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // The error code and message pass through unchanged, and validation errors reach the same
        // showMessage with code 999.
        this.view.showMessage(errorCode, msg);
    }

    @Override
    public void onSuccessAdd(String msg) {
        // The server message is not shown; the screen closes with RESULT_OK.
        this.view.onClose(RESULT_OK);
    }

    public void onDestroy() {
        this.interactor.onDestroy();
    }

    @Override
    public void onSuccessGetStore(List<Staff> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // On an empty result the cache stays empty, so the next onCheckStore asks the server
        // again.
        if(list.isEmpty()) {
            this.view.showMessage(999, "There are no Staff yet");
        } else {
            // A fresh list replaces any previous entries rather than appending to them.
            this.staffs = new ArrayList<>();
            Iterator<Staff> iterator = list.iterator();

            while(iterator.hasNext()) {
                Staff next = iterator.next();
                DialogModel model = new DialogModel();
                // Each entry's id is the staff phone number and its value the full name, and that
                // id later becomes the operator argument of the add request.
                model.setId(next.getPhone_number());
                model.setValue(next.getFull_name());
                this.staffs.add(model);
            }

            // Opens the picker right after loading, passing along the current selection.
            this.view.openStaff("Select Staff", this.staffs, this.staff);
        }
    }

    public void setSelectedStaff(DialogModel data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The selection is kept as given, and its value must be non-null, or checkNotNull throws
        // before the view is updated.
        this.staff = data;
        String value = data.getValue();
        Intrinsics.checkNotNull(value);
        this.view.setStaffName(value);

    }
}
