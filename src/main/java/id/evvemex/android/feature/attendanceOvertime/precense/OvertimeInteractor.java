/*
 * Performs the overtime entry screen's two REST requests: loading the staff list through
 * StaffRestModel and submitting a new overtime through JobRestModel. Each method reads the session
 * token, subscribes a DisposableObserver and adds it to one shared CompositeDisposable, so
 * onDestroy cancels anything still running. Outcomes go to the InteractorOutput given at
 * construction. Failures are reduced to an integer code and a non-null message for onFailedAPI.
 * After onDestroy, onRestartDisposable has to run before new requests can be tracked again.
 */
package id.evvemex.android.feature.attendanceOvertime.precense;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

import app.helper.AppHelper;

import id.evvemex.android.models.Message;
import id.evvemex.android.models.job.JobRestModel;
import id.evvemex.android.models.staff.Staff;
import id.evvemex.android.models.staff.StaffRestModel;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.utils.AppSession;

import java.util.List;

public final class OvertimeInteractor implements OvertimeContract.Interactor {
    /**
     * Shared by both requests and swapped by onRestartDisposable, so each call captures the
     * current instance in a local.
     */
    private CompositeDisposable disposable;
    /**
     * May be null after setOutput(null), so each callback checks it before calling.
     */
    private OvertimeContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();

    public OvertimeInteractor(OvertimeContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
    }

    @Override
    public void callGetStoressAPI(Context context, StaffRestModel restModel) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(restModel, "restModel");
        // This is the stored session token, and checkNotNull below throws when it is missing,
        // before the request is built.
        String token = appSession.getToken(context);
        final CompositeDisposable disposable = this.disposable;
        Intrinsics.checkNotNull(token);
        // The staff list arrives as one emission and is passed on unchanged to onSuccessGetStore.
        Observable<List<Staff>> observable = restModel.gets(token);
        DisposableObserver<List<Staff>> disposableObserver = new DisposableObserver<List<Staff>>() {
            @Override
            public void onNext(List<Staff> response) {
                Intrinsics.checkNotNullParameter(response, "response");
                OvertimeContract.InteractorOutput output = getOutput();
                if(output != null) output.onSuccessGetStore(response);
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                e.printStackTrace();
                // 999 marks failures that are not a RestException, and for those a null message
                // becomes the string "null" through String.valueOf.
                int errorCode = 999;
                String msg = "";
                if (e instanceof RestException) {
                    errorCode = ((RestException)e).getErrorCode();
                    msg = e.getMessage();
                    // A RestException without a message is reported with its own code and "There
                    // is an error".
                    if(msg == null) msg = "There is an error";
                } else {
                    msg = String.valueOf(e.getMessage());
                }
                OvertimeContract.InteractorOutput output = getOutput();
                if(output != null) output.onFailedAPI(errorCode, msg);
            }

            @Override
            public void onComplete() {

            }
        };
        // Subscribing happens first and tracking second, and on an already disposed composite, add
        // disposes the observer immediately.
        observable.subscribe(disposableObserver);
        disposable.add(disposableObserver);
    }

    @Override
    public void callAddAPI(Context context, JobRestModel model, String date, String hour, String jam, String id_event, String operator) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(hour, "hour");
        Intrinsics.checkNotNullParameter(jam, "jam");
        Intrinsics.checkNotNullParameter(id_event, "id_event");
        // Every argument must be non-null, or a check here throws before any request is made.
        Intrinsics.checkNotNullParameter(operator, "operator");
        String token = appSession.getToken(context);
        final CompositeDisposable disposable = this.disposable;
        Intrinsics.checkNotNull(token);
        Observable<Message> observable = model.addOvertime(token, date, hour, jam, id_event, operator);
        DisposableObserver<Message> disposableObserver = new DisposableObserver<Message>() {
            @Override
            public void onNext(Message response) {
                Intrinsics.checkNotNullParameter(response, "response");
                OvertimeContract.InteractorOutput output = getOutput();
                // Only the text of the returned Message is passed on, and the shown presenter
                // closes the screen on this callback.
                if(output != null) output.onSuccessAdd(response.getMessage());
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                e.printStackTrace();
                // Uses the same error mapping as the staff request.
                int errorCode = 999;
                String msg = "";
                if (e instanceof RestException) {
                    errorCode = ((RestException)e).getErrorCode();
                    msg = e.getMessage();
                    if(msg == null) msg = "There is an error";
                } else {
                    msg = String.valueOf(e.getMessage());
                }
                OvertimeContract.InteractorOutput output = getOutput();
                if(output != null) output.onFailedAPI(errorCode, msg);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(disposableObserver);
        disposable.add(disposableObserver);
    }

    public final OvertimeContract.InteractorOutput getOutput() {
        return this.output;
    }

    /**
     * After this the composite stays disposed, and any request added later is cancelled at once.
     */
    public void onDestroy() {
        this.disposable.dispose();
    }

    public void onRestartDisposable() {
        // Installs the composite returned by AppHelper.resetDisposables, so new requests are
        // tracked again.
        this.disposable = AppHelper.resetDisposables(this.disposable);
    }

    /**
     * Callbacks read output when they fire, so changing it affects requests still in flight.
     */
    public final void setOutput(OvertimeContract.InteractorOutput outPut) {
        this.output = outPut;
    }
}
