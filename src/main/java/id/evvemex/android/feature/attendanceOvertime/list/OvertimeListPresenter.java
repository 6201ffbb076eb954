/*
 * Drives the overtime list screen. It asks the interactor for the overtime records when the view
 * is created or reloaded, asks it to finish an overtime by id, and relays each result to the View.
 * The presenter is also the interactor's output, so every API callback lands on its own methods
 * and goes straight to the view. The interactor's pending requests are cancelled through
 * onDestroy.
 */
package id.evvemex.android.feature.attendanceOvertime.list;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import id.evvemex.android.base.BasePresenter;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.models.staff.StaffRestModel;

import java.util.List;

public final class OvertimeListPresenter extends BasePresenter<OvertimeListContract.View> implements OvertimeListContract.Presenter, OvertimeListContract.InteractorOutput {
    private OvertimeListInteractor interactor;
    private final Context context;
    private StaffRestModel restModel;
    private final OvertimeListContract.View view;

    public OvertimeListPresenter(Context context, OvertimeListContract.View view) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(view, "view");
        this.context = context;
        this.view = view;
        // Passing this makes the presenter the receiver of all the interactor's callbacks, and one
        // interactor is created per presenter.
        this.interactor = new OvertimeListInteractor(this);
        this.restModel = new StaffRestModel(context);
    }

    public final Context getContext() {
        return this.context;
    }

    public final OvertimeListContract.View getView() {
        return this.view;
    }

    /**
     * The list is fetched as soon as the view exists, and loadData can be called again for a
     * refresh.
     */
    public void onViewCreated() {
        loadData();
    }

    public void loadData() {
        this.interactor.callGetDataAPI(context, restModel);
    }

    public void search(String search) {
        Intrinsics.checkNotNullParameter(search, "search");
    }

    public void onDestroy() {
        this.interactor.onDestroy();
    }

    public void delete(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
    }

    @Override
    public void onSuccessGetData(List<Absent> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // The list goes to the view as received, with no filtering or sorting here.
        this.view.setData(list);

    }

    /**
     * Despite the name, this finishes the open overtime of the staff with this phone (overtime/finish.php).
     */
    public void onLogout(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.interactor.callFinishAPI(this.context, this.restModel, id);
    }

    @Override
    public void onSuccessFinish(String msg) {
        // Only a message is shown, and the list is not reloaded here.
        this.view.showSuccessMessage(msg);
    }

    @Override
    public void onFailedAPI(int errorCode, String msg) {
        // The interactor always passes a non-null msg, so this check holds for its callbacks.
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.view.showErrorMessage(errorCode, msg);
    }
}
