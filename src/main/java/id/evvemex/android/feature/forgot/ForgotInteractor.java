/*
 * Sends one reset request through the given UserRestModel and turns its answer into
 * onSuccessForgot with the server's message, or its failure into onFailedAPI with a code and a
 * text. The output is read again at each callback, so setOutput(null) silences a request already
 * under way. Once onDestroy has disposed the container, onRestartDisposable must run before the
 * next request, because RxJava disposes anything added to a disposed CompositeDisposable right
 * away.
 */
package id.evvemex.android.feature.forgot;

import android.content.Context;

import app.helper.AppHelper;

import id.evvemex.android.models.Message;
import id.evvemex.android.models.user.UserRestModel;
import id.evvemex.android.rest.entity.RestException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Sends the reset request; its observer sits in one CompositeDisposable so onDestroy cancels it.
 */
public final class ForgotInteractor implements ForgotContract.Interactor {
    private ForgotContract.InteractorOutput output;
    private CompositeDisposable disposable;

    public ForgotInteractor(ForgotContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
    }

    public final ForgotContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(ForgotContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callForgotAPI(Context context, UserRestModel restModel, String email, String phone) {
        // Copied to a local so the observer joins the container that is current at call time, even
        // if onRestartDisposable swaps the field later.
        final CompositeDisposable disposable = this.disposable;
        DisposableObserver<Message> forgotObserver = new DisposableObserver<Message>() {
            @Override
            public void onNext(Message response) {
                ForgotContract.InteractorOutput output = getOutput();
                if (output != null) {
                    // A null answer passes null on, and the presenter then shows its own text.
                    output.onSuccessForgot(response != null ? response.getMessage() : null);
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
                    if (errorMessage == null) {
                        errorMessage = "There is an error";
                    }
                } else {
                    // Any other failure, such as a network error, gets the local code 999, and
                    // String.valueOf turns a missing message into the text "null".
                    errorCode = 999;
                    errorMessage = String.valueOf(e.getMessage());
                }
                ForgotContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, errorMessage);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        restModel.forgot(email, phone).subscribe(forgotObserver);
        disposable.add(forgotObserver);
    }

    @Override
    public void onRestartDisposable() {
        disposable = AppHelper.resetDisposables(disposable);
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }
}
