/*
 * Runs the overtime list screen's two REST requests, one fetching the overtime records and one
 * finishing a record by id. Each outcome becomes a callback on the InteractorOutput given at
 * construction. Both requests read the session token, subscribe a DisposableObserver to the
 * observable from StaffRestModel and register it in one shared CompositeDisposable, so onDestroy
 * cancels every request still running. Failures are reduced to an integer code and a non-null
 * message before reaching onFailedAPI. After onDestroy, onRestartDisposable must run, or each new
 * observer is disposed as soon as it is added.
 */
package id.evvemex.android.feature.attendanceOvertime.list;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

import app.helper.AppHelper;

import id.evvemex.android.models.Message;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.models.staff.StaffRestModel;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.utils.AppSession;

import java.util.List;

public final class OvertimeListInteractor implements OvertimeListContract.Interactor {
    /**
     * Shared by every request and swapped by onRestartDisposable, so each call captures the
     * current instance in a local before subscribing.
     */
    private CompositeDisposable disposable;
    /**
     * Receives all results, and setOutput can set it to null, so each callback checks it before
     * use.
     */
    private OvertimeListContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();

    public OvertimeListInteractor(OvertimeListContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
    }

    @Override
    public void callGetDataAPI(Context context, StaffRestModel restModel) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(restModel, "restModel");
        // The token comes from the stored session, and checkNotNull below throws a
        // NullPointerException when none is stored, before any request is built.
        String token = appSession.getToken(context);
        final CompositeDisposable disposable = this.disposable;
        Intrinsics.checkNotNull(token);
        Observable<List<Absent>> observable = restModel.getOvertime(token);
        DisposableObserver<List<Absent>> disposableObserver = new DisposableObserver<List<Absent>>() {
            @Override
            public void onNext(List<Absent> response) {
                Intrinsics.checkNotNullParameter(response, "response");
                OvertimeListContract.InteractorOutput output = getOutput();
                // A null output silently drops the result, for example after setOutput(null).
                if(output != null) output.onSuccessGetData(response);
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                e.printStackTrace();
                // 999 is the code reported for any failure that is not a RestException.
                int errorCode = 999;
                String msg = "";
                // A RestException keeps its own error code, and its message falls back to "There
                // is an error" when null.
                if (e instanceof RestException) {
                    errorCode = ((RestException)e).getErrorCode();
                    msg = e.getMessage();
                    if(msg == null) msg = "There is an error";
                } else {
                    // String.valueOf turns a null message into the text "null", so an exception
                    // without a message reaches the presenter as code 999 with msg "null".
                    msg = String.valueOf(e.getMessage());
                }
                OvertimeListContract.InteractorOutput output = getOutput();
                if(output != null) output.onFailedAPI(errorCode, msg);
            }

            @Override
            public void onComplete() {

            }
        };
        // Subscribing happens before tracking, and if the composite is already disposed, add
        // disposes the observer at once and cancels the request.
        observable.subscribe(disposableObserver);
        disposable.add(disposableObserver);
    }

    @Override
    public void callFinishAPI(Context context, StaffRestModel restModel, String id) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(restModel, "restModel");
        Intrinsics.checkNotNullParameter(id, "id");
        String token = appSession.getToken(context);
        final CompositeDisposable disposable = this.disposable;
        Intrinsics.checkNotNull(token);
        // Follows the same flow as callGetDataAPI, but the success callback receives only the text
        // of the returned Message.
        Observable<Message> observable = restModel.finishOvertime(token, id);
        DisposableObserver<Message> disposableObserver = new DisposableObserver<Message>() {
            @Override
            public void onNext(Message response) {
                Intrinsics.checkNotNullParameter(response, "response");
                OvertimeListContract.InteractorOutput output = getOutput();
                if(output != null) output.onSuccessFinish(response.getMessage());
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                e.printStackTrace();
                // Uses the same mapping as the fetch: 999 for failures that are not REST errors,
                // the RestException's code otherwise, and a message that is never null.
                int errorCode = 999;
                String msg = "";
                if (e instanceof RestException) {
                    errorCode = ((RestException)e).getErrorCode();
                    msg = e.getMessage();
                    if(msg == null) msg = "There is an error";
                } else {
                    msg = String.valueOf(e.getMessage());
                }
                OvertimeListContract.InteractorOutput output = getOutput();
                if(output != null) output.onFailedAPI(errorCode, msg);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(disposableObserver);
        disposable.add(disposableObserver);
    }

    public final OvertimeListContract.InteractorOutput getOutput() {
        return this.output;
    }

    /**
     * Cancels every tracked request, and the composite stays disposed, so later requests are
     * cancelled as soon as they are added until onRestartDisposable runs.
     */
    public void onDestroy() {
        this.disposable.dispose();
    }

    /**
     * Installs the composite that AppHelper.resetDisposables returns, so requests made after
     * onDestroy are tracked again.
     */
    public void onRestartDisposable() {
        this.disposable = AppHelper.resetDisposables(this.disposable);
    }

    /**
     * Callbacks read output when they fire, so replacing or clearing it redirects or drops results
     * of requests still running.
     */
    public final void setOutput(OvertimeListContract.InteractorOutput outPut) {
        this.output = outPut;
    }
}
