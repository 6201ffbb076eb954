/*
 * Fetches the event list for the current session token and hands either the list or a coded error
 * to its output. Each request's observer is added to a composite, so onDestroy disposes every
 * tracked subscription at once. The output may be null, and it is checked before each callback.
 */
package id.evvemex.android.feature.choose.event;

import android.content.Context;

import app.helper.AppHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.evvemex.android.models.event.Event;
import id.evvemex.android.models.event.EventRestModel;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ChooseEventInteractor implements ChooseEventContract.Interactor {
    private ChooseEventContract.InteractorOutput output;
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public ChooseEventInteractor(ChooseEventContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callGetsAPI(Context context, EventRestModel restModel) {
        String token = this.appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        // If no token is stored, this throws before any request is made, so the output never hears
        // about the attempt.
        Objects.requireNonNull(token);
        Observable<List<Event>> observable = restModel.gets(token);
        // The observer has a raw type; the onNext(Object) override below casts the value and
        // forwards it to the typed overload.
        DisposableObserver observer = new DisposableObserver() {
            @Override
            public void onError(Throwable e) {
                int errorCode;
                String message;
                e.printStackTrace();
                if (e instanceof RestException) {
                    // A RestException keeps its own code, and a missing message is replaced with a
                    // generic text.
                    errorCode = ((RestException)e).getErrorCode();
                    message = e.getMessage();
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    // Any other throwable is mapped to code 999, with its message as text; this is
                    // the string "null" when the throwable has no message.
                    errorCode = 999;
                }
                ChooseEventContract.InteractorOutput interactorOutput = output;
                if (interactorOutput != null) {
                    interactorOutput.onFailedAPI(errorCode, message);
                }

            }

            @Override
            public void onNext(Object value) {
                onNext((List<Event>) value);
            }

            public void onNext(List<Event> response) {
                ChooseEventContract.InteractorOutput interactorOutput = output;
                if (interactorOutput != null) {
                    interactorOutput.onSuccessGets(response);
                }

            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribe(observer);
        // Tracked so that onDestroy disposes this subscription. A disposed CompositeDisposable
        // also disposes anything added to it later, straight away.
        disposable.add(observer);
    }

    public final ChooseEventContract.InteractorOutput getOutput() {
        return this.output;
    }

    @Override
    public void onDestroy() {
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Swaps the composite for the one AppHelper.resetDisposables returns.
        this.disposable = AppHelper.resetDisposables(this.disposable);
    }

    public final void setOutput(ChooseEventContract.InteractorOutput output) {
        this.output = output;
    }
}
