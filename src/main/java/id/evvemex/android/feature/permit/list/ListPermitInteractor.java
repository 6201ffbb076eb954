/*
 * Fetches the permit list through the rest model using the session token and reports the outcome
 * to its output. Each call subscribes a fresh observer and adds it to a shared
 * CompositeDisposable, so onDestroy or onRestartDisposable can cancel requests still in flight.
 * Failures are turned into an error code and a message before being handed on.
 */
package id.evvemex.android.feature.permit.list;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.evvemex.android.models.permit.Permit;
import id.evvemex.android.models.permit.PermitRestModel;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ListPermitInteractor implements ListPermitContract.Interactor {
    private ListPermitContract.InteractorOutput output;

    public ListPermitInteractor(ListPermitContract.InteractorOutput output) {
        this.output = output;
    }

    public final ListPermitContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(ListPermitContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void onRestartDisposable() {
        // Drop the current subscriptions and start with an empty container
        disposable.dispose();
        // A disposed CompositeDisposable disposes anything added to it afterwards, so a new
        // container is needed before any further calls.
        disposable = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        this.disposable.dispose();
    }

    private CompositeDisposable disposable = new CompositeDisposable();
    private final AppSession appSession = new AppSession();

    @Override
    public void callGetDataAPI(Context context, PermitRestModel restModel) {
        String token = appSession.getToken(context);
        // With no stored token this throws NullPointerException to the caller before any request
        // is made, so onError is not involved.
        Observable<List<Permit>> request = restModel.get(Objects.requireNonNull(token));
        DisposableObserver<List<Permit>> observer = new DisposableObserver<List<Permit>>() {
            @Override
            public void onNext(List<Permit> response) {
                // The output is read when the result arrives, and a null output drops the result.
                ListPermitContract.InteractorOutput currentOutput = getOutput();
                if (currentOutput != null) {
                    currentOutput.onSuccessGetData(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int code;
                String msg;

                // A RestException keeps its own code, and a null message is replaced by a default.
                // Any other throwable gets code 999, and String.valueOf turns a null message into
                // "null".
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    msg = e.getMessage();
                    if (msg == null) {
                        msg = "There is an error";
                    }
                } else {
                    msg = String.valueOf(e.getMessage());
                    code = 999;
                }

                ListPermitContract.InteractorOutput currentOutput = getOutput();
                if (currentOutput != null) {
                    currentOutput.onFailedAPI(code, msg);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        request.subscribe(observer);
        // Once the observer is in the container, disposing the container stops onNext and onError
        // from reaching the output.
        this.disposable.add(observer);
    }
}
