/*
 * Runs the staff list and staff search requests and turns each outcome into a call on the output:
 * a list goes to onSuccessGets, a failure goes to onFailedAPI with a code and a message. Both
 * requests share one subscribe path, which takes the token from AppSession and files each observer
 * in the CompositeDisposable held at that moment. Callers restart that container before each new
 * request and call onDestroy when the screen ends.
 */
package id.evvemex.android.feature.addOn.workManagement.list;

import android.content.Context;

import app.helper.AppHelper;

import id.evvemex.android.models.staff.Staff;
import id.evvemex.android.models.staff.StaffRestModel;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.utils.AppSession;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * Fetches staff with the stored key; observers sit in one CompositeDisposable.
 */
public final class StaffListInteractor implements StaffListContract.Interactor {
    /**
     * Every callback reads this again, so setting it to null stops later results from reaching
     * anyone.
     */
    private StaffListContract.InteractorOutput output;
    /**
     * Not final, because onRestartDisposable replaces it with the container that
     * AppHelper.resetDisposables returns.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public StaffListInteractor(StaffListContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    public final StaffListContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(StaffListContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetsAPI(Context context, StaffRestModel restModel) {
        subscribe(restModel.gets(token(context)));
    }

    @Override
    public void callSearchAPI(Context context, StaffRestModel restModel, String text) {
        subscribe(restModel.search(token(context), text));
    }

    @Override
    public void onRestartDisposable() {
        disposable = AppHelper.resetDisposables(disposable);
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }

    /**
     * No stored key sends "", which the server answers with "user not found".
     */
    private String token(Context context) {
        String token = appSession.getToken(context);
        return token != null ? token : "";
    }

    private void subscribe(Observable<List<Staff>> observable) {
        // Read before subscribing, so the observer joins the container that is in place at this
        // call even if a restart later replaces the field.
        final CompositeDisposable disposable = this.disposable;
        DisposableObserver<List<Staff>> observer = new DisposableObserver<List<Staff>>() {
            @Override
            public void onNext(List<Staff> response) {
                StaffListContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGets(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int errorCode;
                String errorMessage;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    errorMessage = e.getMessage();
                    // A RestException without a message still shows some text.
                    if (errorMessage == null) {
                        errorMessage = "There is an error";
                    }
                } else {
                    // Any other failure is reported with code 999, and a null message becomes the
                    // text "null" through String.valueOf.
                    errorCode = 999;
                    errorMessage = String.valueOf(e.getMessage());
                }
                StaffListContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, errorMessage);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        // The observer subscribes before it is added, so a source that emits at once delivers
        // before the observer is tracked. After onDestroy, add disposes the observer at once.
        observable.subscribe(observer);
        disposable.add(observer);
    }
}
