/*
 * Runs the two permit network requests for the add-permit screen and reports the outcome to an
 * InteractorOutput. Each call reads the session token, subscribes an observer to the Observable
 * returned by PermitRestModel, and registers that observer in a shared CompositeDisposable, so
 * onDestroy cancels every request still in flight. Results become onSuccessAdd, onSuccessGetStore
 * or onFailedAPI. The output is read when a result arrives, so clearing it with setOutput drops
 * late results.
 */
package id.evvemex.android.feature.permit.add;

import android.content.Context;

import app.helper.AppHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

import id.evvemex.android.models.Message;
import id.evvemex.android.models.permit.Permit;
import id.evvemex.android.models.permit.PermitRestModel;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.utils.AppSession;

import java.util.List;

public final class AddPermitInteractor implements AddPermitContract.Interactor {

    private AddPermitContract.InteractorOutput output;
    /**
     * Not final, because onRestartDisposable replaces it. RxJava disposes anything added to a
     * container that is already disposed, so a request started after onDestroy is cancelled right
     * after it subscribes unless the container is reset first.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public AddPermitInteractor(AddPermitContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        appSession = new AppSession();
    }

    @Override
    public void callAddAPI(Context context, PermitRestModel model, String name, String date, final String day, String detail, String photo) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(day, "day");
        Intrinsics.checkNotNullParameter(detail, "detail");
        String token = appSession.getToken(context);
        CompositeDisposable disposables = disposable;
        // Throws when no token is stored, before any request is built.
        Intrinsics.checkNotNull(token);
        Observable<Message> request = model.add(token, name, date, day, detail, photo);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                e.printStackTrace();
                int errorCode;
                String message;
                // A RestException keeps its own code and falls back to a fixed text when its
                // message is null. Any other throwable gets code 999, and String.valueOf turns a
                // null message into the text "null", so a failure with no message reports (999,
                // "null").
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    errorCode = 999;
                    message = String.valueOf(e.getMessage());
                }
                AddPermitContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Message response) {
                Intrinsics.checkNotNullParameter(response, "response");
                AddPermitContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessAdd(response.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // The request is already subscribed when the observer is registered, so disposing the
        // container cancels it mid-flight.
        request.subscribe(observer);
        disposables.add(observer);
    }

    @Override
    public void callGetStoressAPI(Context context, PermitRestModel restModel) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(restModel, "restModel");
        String token = appSession.getToken(context);
        CompositeDisposable disposables = disposable;
        Intrinsics.checkNotNull(token);
        // Each emitted list of Permit is passed on to the output as it is.
        Observable<List<Permit>> request = restModel.type(token);
        DisposableObserver<List<Permit>> observer = new DisposableObserver<List<Permit>>() {
            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                e.printStackTrace();
                int errorCode;
                String message;
                // Same error mapping as the add call.
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    errorCode = 999;
                    message = String.valueOf(e.getMessage());
                }
                AddPermitContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(List<Permit> response) {
                Intrinsics.checkNotNullParameter(response, "response");
                AddPermitContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetStore(response);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        request.subscribe(observer);
        disposables.add(observer);
    }

    public final AddPermitContract.InteractorOutput getOutput() {
        return output;
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Replace the subscription container with the renewed one
        disposable = AppHelper.resetDisposables(disposable);
    }

    public final void setOutput(AddPermitContract.InteractorOutput output) {
        this.output = output;
    }
}
