/*
 * Connects the visit list view to its interactor. View requests become interactor calls that use
 * the stored context and REST model. The presenter also serves as the interactor's output, so
 * results come back through it and go to the view unchanged.
 */
package id.evvemex.android.feature.attendanceVisiting.list;

import android.content.Context;

import id.evvemex.android.base.BasePresenter;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.models.staff.StaffRestModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class AttendanceVisitingListPresenter extends BasePresenter<AttendanceVisitingListContract.View> implements AttendanceVisitingListContract.Presenter, AttendanceVisitingListContract.InteractorOutput {

    public AttendanceVisitingListPresenter(@NotNull Context context, @NotNull AttendanceVisitingListContract.View view) {
        super();
        this.context = context;
        this.view = view;
        // Passes itself as the output, so interactor callbacks land in onSuccessGetData,
        // onFailedAPI and onSuccessFinish below.
        this.interactor = new AttendanceVisitingListInteractor(this);

        this.restModel = new StaffRestModel(context);

    }

    /**
     * The first load does not clear the adapter, which is still empty at startup.
     */
    public void onViewCreated() {
        this.loadData();
    }

    public void loadData() {
        this.interactor.callGetDataAPI(this.context, this.restModel);
    }

    public void delete(@NotNull String id) {
    }

    public void search(@NotNull String search) {
    }

    public void onDestroy() {
        this.interactor.onDestroy();
    }

    public void onSuccessGetData(@NotNull List<Absent> list) {
        this.view.setData(list);
    }

    public void onFailedAPI(int code, @NotNull String msg) {
        this.view.showErrorMessage(code, msg);
    }

    public void onSuccessFinish(@Nullable String message) {
        this.view.showSuccessMessage(message);
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    /**
     * Ends a visit by sending the attendance id to the finish request; on success the view reloads
     * the list.
     */
    public void onLogout(@NotNull String id) {
        this.interactor.callFinishAPI(this.context, this.restModel, id);
    }

    @NotNull
    public final AttendanceVisitingListContract.View getView() {
        return this.view;
    }

    @NotNull
    private final Context context;
    @NotNull
    private final AttendanceVisitingListContract.View view;
    /**
     * Built once from the constructor's context and reused for every request.
     */
    private StaffRestModel restModel;
    private AttendanceVisitingListInteractor interactor;

}
