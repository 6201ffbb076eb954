/*
 * Loads a chat thread and sends chat messages through ChatRestModel, passing each outcome to the
 * InteractorOutput. Both calls read the session token first, subscribe an observer and add it to
 * one shared CompositeDisposable, so onDestroy cancels every pending call and onRestartDisposable
 * replaces the composite afterwards. It also reads the user's package and level from the session
 * for the presenter. Success and failure arrive only through the output callbacks, never as return
 * values.
 */
package id.evvemex.android.feature.chat.detail;

import android.content.Context;

import app.helper.AppHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.evvemex.android.models.Message;
import id.evvemex.android.models.chat.ChatRestModel;
import id.evvemex.android.models.chat.DetailChat;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.utils.AppSession;

import java.util.Objects;

public final class DetailInteractor implements DetailContract.Interactor {

    private DetailContract.InteractorOutput output;
    private CompositeDisposable disposable;
    private final AppSession appSession ;

    public DetailInteractor(DetailContract.InteractorOutput output) {
        this.output = output;
        disposable = new CompositeDisposable();
        appSession = new AppSession();
    }

    @Override
    public void callGetDetailAPI(Context context, ChatRestModel restModel, String id) {
        String token = appSession.getToken(context);
        // A missing token throws NullPointerException here, before any request is built.
        Objects.requireNonNull(token);
        final Observable<DetailChat> response = restModel.getChat(token,id);

        // The observer goes into whichever composite is current when the call starts.
        CompositeDisposable disposable = this.disposable;
        DisposableObserver mDisposable = new DisposableObserver<DetailChat>() {
            @Override
            public void onNext(DetailChat response) {
                if (getOutput() != null)getOutput().onSuccessGetDetail(response);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int code = 999;
                // Code 999 and the generic text are used unless a RestException provides its own
                // code. A RestException with a null message keeps the generic text. Other errors
                // pass their message through String.valueOf, which gives "null" when the message
                // is absent.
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
        response.subscribe(mDisposable);
        disposable.add(mDisposable);
    }

    @Override
    public void callSendAPI(Context context, ChatRestModel model, String detail, String receiver) {
        String token = appSession.getToken(context);
        Objects.requireNonNull(token);
        final Observable<Message> request = model.send(token,detail, receiver);

        CompositeDisposable disposable = this.disposable;
        DisposableObserver mDisposable = new DisposableObserver<Message>() {
            @Override
            public void onNext(Message response) {
                // Only the server's message text is forwarded; the presenter closes the screen
                // when it arrives.
                if (getOutput() != null)getOutput().onSuccessSend(response.getMessage());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int code = 999;
                String msg = "There is an error";
                if (e instanceof RestException) {
                    code = ((RestException) e).getErrorCode();
                    msg = e.getMessage() == null ? msg : e.getMessage();
                } else {
                    msg = String.valueOf(e.getMessage());
                }
                // Because of the null check, a cleared output simply drops the result.
                if (getOutput() != null) getOutput().onFailedAPI(code, msg);
            }

            @Override
            public void onComplete() {
            }
        };
        request.subscribe(mDisposable);
        disposable.add(mDisposable);
    }

    public final DetailContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(DetailContract.InteractorOutput output) {
        this.output = output;
    }

    public String getUserPaket(Context context) {
        return appSession.getPackage(context);
    }

    public String getUserLevel(Context context) {
        return appSession.getLevel(context);
    }
    public void onDestroy() {
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Replaces the field with whatever AppHelper.resetDisposables returns, so later calls add
        // their observers to that composite.
        disposable = AppHelper.resetDisposables(disposable);
    }
}
