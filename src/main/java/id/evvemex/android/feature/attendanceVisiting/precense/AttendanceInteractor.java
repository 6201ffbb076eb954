/*
 * Submits a visiting attendance request through JobRestModel and passes its outcome to the
 * InteractorOutput. callAddAPI puts the session token on the request, subscribes an observer and
 * keeps it in a CompositeDisposable, so onDestroy can cancel a pending call; onRestartDisposable
 * swaps in a new composite after that. Success passes on the server's message, and any error
 * becomes a code and message pair.
 */
package id.evvemex.android.feature.attendanceVisiting.precense;

import android.content.Context;

import app.helper.AppHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.evvemex.android.models.Message;
import id.evvemex.android.models.job.JobRestModel;
import id.evvemex.android.models.job.RequestVisiting;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.utils.AppSession;

public final class AttendanceInteractor implements AttendanceContract.Interactor {

    private AttendanceContract.InteractorOutput output;
    private CompositeDisposable disposable;
    private final AppSession appSession ;

    public AttendanceInteractor(AttendanceContract.InteractorOutput output) {
        this.output = output;
        disposable = new CompositeDisposable();
        appSession = new AppSession();
    }


    @Override
    public void callAddAPI(final Context context, final JobRestModel model, final RequestVisiting req, final String filename) {

        // The token is set on the caller's RequestVisiting object itself before the call is built.
        req.setKey(appSession.getToken(context));
        final Observable<Message> request = model.addVisiting( req, filename );
        CompositeDisposable disposable = this.disposable;
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onNext(Message response) {
                if (getOutput() != null)getOutput().onSuccessAdd(response.getMessage());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Errors default to code 999. A RestException supplies its own code and keeps the
                // generic text when it has no message. Any other error's message goes through
                // String.valueOf, so a null message becomes the text "null".
                int code = 999;
                String msg = "There is an error";
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    msg = e.getMessage() == null ? msg : e.getMessage();
                } else {
                    msg = String.valueOf(e.getMessage());
                }
                if (getOutput() != null) getOutput().onFailedAPI(code, msg);
            }

            @Override
            public void onComplete() {
            }
        };
        request.subscribe(observer);
        // Adding the observer lets onDestroy dispose it. Each callback checks output for null, so
        // a cleared output receives no calls.
        disposable.add(observer);
    }

    public final AttendanceContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(AttendanceContract.InteractorOutput output) {
        this.output = output;
    }

    public void onDestroy() {
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        disposable = AppHelper.resetDisposables(disposable);
    }
}
