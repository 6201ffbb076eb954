/*
 * Defines the four roles of the visit list's MVP wiring. The view asks the presenter for data and
 * the presenter calls the interactor. The interactor reports back through InteractorOutput, which
 * the presenter implements and forwards to the view.
 */
package id.evvemex.android.feature.attendanceVisiting.list;

import android.content.Context;

import id.evvemex.android.base.BaseInteractorImpl;
import id.evvemex.android.base.BaseInteractorOutputImpl;
import id.evvemex.android.base.BasePresenterImpl;
import id.evvemex.android.base.BaseViewImpl;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.models.staff.StaffRestModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface AttendanceVisitingListContract {

    /**
     * Runs the list and finish requests and owns their subscriptions; onDestroy cancels them, and
     * onRestartDisposable allows new ones afterwards.
     */
    public interface Interactor extends BaseInteractorImpl {

        void callGetDataAPI(@NotNull Context context, @NotNull StaffRestModel restModel);

        void callFinishAPI(@NotNull Context context, @NotNull StaffRestModel restModel, @NotNull String id);

        void onDestroy();

        void onRestartDisposable();
    }

    /**
     * Request results: a record list, a finish message that may be null, or a failure code with a
     * non-null message.
     */
    public interface InteractorOutput extends BaseInteractorOutputImpl {

        void onSuccessGetData(@NotNull List<Absent> list);

        void onSuccessFinish(@Nullable String message);

        void onFailedAPI(int code, @NotNull String msg);
    }

    public interface Presenter extends BasePresenterImpl<View> {

        void onDestroy();

        void loadData();

        void delete(@NotNull String id);

        void search(@NotNull String search);

        void onViewCreated();

        void onLogout(@NotNull String id);
    }

    /**
     * Implemented by the activity; setData appends rows, so reloadData is the way to get a fresh
     * list.
     */
    public interface View extends BaseViewImpl {

        void reloadData();

        void setData(@NotNull List<Absent> list);

        void showErrorMessage(int code, @NotNull String msg);

        void showSuccessMessage(@Nullable String message);

        void openEditPage(Absent absent);

        void openAddPage();
    }
}
