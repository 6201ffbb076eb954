/*
 * Runs the two server calls for manual attendance, posting an absence record and fetching the
 * staff list, and forwards each outcome to the output. Both calls read the session token first and
 * share one error mapping into a code and a message. Each observer is also handed to the shared
 * disposable field, which onDestroy and onRestartDisposable act on. The output can be replaced or
 * cleared through setOutput, so every callback checks it for null before use.
 */
package id.evvemex.android.feature.attendanceManual.precense;

import android.content.Context;

import app.helper.AppHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.evvemex.android.models.Message;
import id.evvemex.android.models.job.JobRestModel;
import id.evvemex.android.models.staff.Staff;
import id.evvemex.android.models.staff.StaffRestModel;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class AttendanceInteractor implements AttendanceContract.Interactor{

    private final AppSession appSession;
    /**
     * The output may be null; every callback checks it, so results that arrive after it is cleared
     * are dropped.
     */
    private AttendanceContract.InteractorOutput output;
    private CompositeDisposable disposable;

    public AttendanceInteractor(AttendanceContract.InteractorOutput output) {
        this.output = output;
        disposable = new CompositeDisposable();
        appSession = new AppSession();
    }

    @Override
    public void callAddAPI(Context context, JobRestModel model, String date, String hour, String status , String operator) {
        // A missing token makes requireNonNull throw NullPointerException before any request is
        // built, so callers must only use this while a session exists.
        String token = appSession.getToken(context);
        Objects.requireNonNull(token);
        DisposableObserver<Message> observer = new DisposableObserver<Message>(){

                @Override
                public void onNext(Message response) {
                    // Only the server's message text is forwarded; the rest of the Message is
                    // discarded.
                    if (output!=null) {
                        output.onSuccessAdd(response.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Example: a plain IOException with a null message gives code 999 and the text
                    // "null", because String.valueOf turns null into that word. A RestException
                    // with a null message keeps its own code and gets "There is an error".
                    int errorCode = 999;
                    String message = String.valueOf(e.getMessage());
                    if(e instanceof RestException){
                        RestException ex = (RestException)e;
                        errorCode = ex.getErrorCode();
                        message = e.getMessage()!=null?e.getMessage():"There is an error";
                    }
                    if (output!=null) {
                        output.onFailedAPI(errorCode, message);
                    }

                }

                // A result is delivered only through onNext, so completion needs no action.
                @Override
                public void onComplete() {

                }
            };
        // Arguments go to addAbsence in the order token, date, hour, status, operator; the
        // presenter passes the staff id as operator.
        model.addAbsence(token, date, hour, status, operator).subscribe(observer);
        disposable.add(observer);
    }

    @Override
    public void callGetStoressAPI(Context context, StaffRestModel restModel) {
        String token = appSession.getToken(context);
        Objects.requireNonNull(token);
        DisposableObserver<List<Staff>> observer = new DisposableObserver<List<Staff>>(){

                @Override
                public void onNext(List<Staff> response) {
                    if (output!=null) {
                        output.onSuccessGetStore(response);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Same mapping as in callAddAPI: 999 plus the raw message unless the error is
                    // a RestException.
                    int errorCode = 999;
                    String message = String.valueOf(e.getMessage());
                    if(e instanceof RestException){
                        RestException ex = (RestException)e;
                        errorCode = ex.getErrorCode();
                        message = e.getMessage()!=null?e.getMessage():"There is an error";
                    }
                    if (output!=null) {
                        output.onFailedAPI(errorCode, message);
                    }

                }

                @Override
                public void onComplete() {

                }
            };
        // The staff list needs only the token; the list goes to the output unchanged, including
        // when it is empty.
        restModel.gets(token).subscribe(observer);
        disposable.add(observer);
    }

    public final AttendanceContract.InteractorOutput getOutput() {
        return output;
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Replaces the field with the value returned for the current one, so later calls use that
        // instance.
        disposable = AppHelper.resetDisposables(disposable);
    }

    public final void setOutput(AttendanceContract.InteractorOutput output) {
        this.output = output;
    }
}
