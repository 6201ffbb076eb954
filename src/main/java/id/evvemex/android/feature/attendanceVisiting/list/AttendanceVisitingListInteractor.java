/*
 * Makes the visit list's two network calls: one fetches the user's visit records and one finishes
 * a single visit, each authorised with the session token. Each call subscribes an observer that
 * maps success or failure onto InteractorOutput. The observer is then registered in a
 * CompositeDisposable, so the presenter can cancel everything on teardown. Errors are turned into
 * a code and a non-null message before being passed on.
 */
package id.evvemex.android.feature.attendanceVisiting.list;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.evvemex.android.models.Message;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.models.staff.StaffRestModel;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.utils.AppSession;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Objects;

public final class AttendanceVisitingListInteractor implements AttendanceVisitingListContract.Interactor {

    public AttendanceVisitingListContract.InteractorOutput getOutput() {
        return this.output;
    }

    public void setOutput(AttendanceVisitingListContract.InteractorOutput output) {
        this.output = output;
    }

    /**
     * Nullable, so results that arrive with no output set are dropped; each observer reads it when
     * a result is delivered.
     */
    @Nullable
    private AttendanceVisitingListContract.InteractorOutput output;
    /**
     * Replaced only by onRestartDisposable. Once onDestroy has disposed it, any observer added to
     * it is disposed at once, so new calls need onRestartDisposable first.
     */
    @NotNull
    private CompositeDisposable disposable;
    /**
     * Supplies the auth token, which is read at the start of each call.
     */
    @NotNull
    private final AppSession appSession;

    public void callGetDataAPI(@NotNull Context context, @NotNull StaffRestModel restModel) {

        String token = this.appSession.getToken(context);

        CompositeDisposable compositeDisposable = this.disposable;
        // requireNonNull makes a missing token throw NullPointerException before any request is
        // built or the output is notified.
        Observable<List<Absent>> request = restModel.getAttandanceVisiting(Objects.requireNonNull(token));
        DisposableObserver<List<Absent>> observer = new DisposableObserver<List<Absent>>() {
            public void onNext(@NotNull List<Absent> response) {
                AttendanceVisitingListContract.InteractorOutput output = AttendanceVisitingListInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetData(response);
                }
            }

            // A RestException keeps its own code and falls back to a fixed text when it has no
            // message. Any other throwable gets code 999, and a missing message becomes the text
            // "null" through String.valueOf, so onFailedAPI always receives a non-null string.
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
                String message;
                int code;
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    code = 999;
                    message = String.valueOf(e.getMessage());
                }

                AttendanceVisitingListContract.InteractorOutput output = AttendanceVisitingListInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(code, message);
                }
            }

            public void onComplete() {
            }
        };
        // Subscribes first and then tracks the observer, so disposing the container cancels a
        // request still in flight.
        request.subscribe(observer);
        compositeDisposable.add(observer);
    }

    /**
     * Follows the same flow as callGetDataAPI, but sends the record id to the finish request and
     * passes on only the response's message text, which may be null.
     */
    public void callFinishAPI(@NotNull Context context, @NotNull StaffRestModel restModel, @NotNull String id) {
        String token = this.appSession.getToken(context);
        CompositeDisposable compositeDisposable = this.disposable;
        Observable<Message> request = restModel.finishVisiting(Objects.requireNonNull(token), id);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            public void onNext(@NotNull Message response) {
                AttendanceVisitingListContract.InteractorOutput output = AttendanceVisitingListInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessFinish(response.getMessage());
                }
            }

            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
                String message;
                int code;
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    code = 999;
                    message = String.valueOf(e.getMessage());
                }

                AttendanceVisitingListContract.InteractorOutput output = AttendanceVisitingListInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(code, message);
                }
            }

            public void onComplete() {
            }
        };
        request.subscribe(observer);
        compositeDisposable.add(observer);
    }

    /**
     * Disposes the container without replacing it; called on screen teardown through the
     * presenter.
     */
    public void onDestroy() {
        this.disposable.dispose();
    }

    public void onRestartDisposable() {
        // dispose the old subscriptions and start with a fresh container
        this.disposable.dispose();
        this.disposable = new CompositeDisposable();
    }

    /**
     * Creates the session helper and an empty container here so that calls can start at once; the
     * output may be null and can be set later through setOutput.
     */
    public AttendanceVisitingListInteractor(@Nullable AttendanceVisitingListContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }
}
