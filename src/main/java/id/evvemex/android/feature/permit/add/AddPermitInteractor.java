package id.evvemex.android.feature.permit.add;

import android.content.Context;

import f.a.d_2;
import f.a.j.a;

import h.j.b.g_2;

import id.evvemex.android.models.Message;
import id.evvemex.android.models.permit.Permit;
import id.evvemex.android.models.permit.PermitRestModel;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.utils.AppSession;

import java.util.List;

/**
 * Runs the permit requests and routes their results to an output that may be cleared, so every
 * callback checks it for null first.
 */
public final class AddPermitInteractor implements AddPermitContract.Interactor {

    private AddPermitContract.InteractorOutput output;
    private a disposable;
    private final AppSession appSession;

    public AddPermitInteractor(AddPermitContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new a();
        appSession = new AppSession();
    }

    @Override
    public void callAddAPI(Context context, PermitRestModel model, String name, String date, final String day, String detail, String photo) {
        g_2.e(context, "context");
        g_2.e(model, "model");
        g_2.e(name, "name");
        g_2.e(date, "date");
        g_2.e(day, "day");
        g_2.e(detail, "detail");
        String token = appSession.getToken(context);
        a disposables = disposable;
        // Fails fast when the session has no token rather than sending an unauthenticated request.
        g_2.c(token);
        d_2<Message> request = model.add(token, name, date, day, detail, photo);
        f.a.m.a<Message> observer = new f.a.m.a<Message>() {
            @Override
            public void onError(Throwable e) {
                g_2.e(e, "e");
                e.printStackTrace();
                int errorCode;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage();
                    // REST errors without text still get a readable message, since the presenter
                    // rejects a null message.
                    if (message == null) {
                        message = "There is an error";
                    }
                } else {
                    // Non-REST failures such as network errors share code 999, the same code the
                    // presenter uses for its own messages.
                    errorCode = 999;
                    // String.valueOf keeps a null message from reaching onFailedAPI as null; it
                    // arrives as the text "null".
                    message = String.valueOf(e.getMessage());
                }
                AddPermitContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Message response) {
                g_2.e(response, "response");
                AddPermitContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessAdd(response.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        };
        request.b(observer);
        // Kept in the container so onDestroy can cancel the request and no callback reaches a
        // finished screen.
        disposables.c(observer);
    }

    @Override
    public void callGetStoressAPI(Context context, PermitRestModel restModel) {
        g_2.e(context, "context");
        g_2.e(restModel, "restModel");
        String token = appSession.getToken(context);
        a disposables = disposable;
        g_2.c(token);
        d_2<List<Permit>> request = restModel.type(token);
        f.a.m.a<List<Permit>> observer = new f.a.m.a<List<Permit>>() {
            @Override
            public void onError(Throwable e) {
                g_2.e(e, "e");
                e.printStackTrace();
                int errorCode;
                String message;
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
                g_2.e(response, "response");
                AddPermitContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onSuccessGetStore(response);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        request.b(observer);
        disposables.c(observer);
    }

    public final AddPermitContract.InteractorOutput getOutput() {
        return output;
    }

    @Override
    public void onDestroy() {
        // Cancels every pending request; call onRestartDisposable before issuing new ones on this
        // instance.
        disposable.d();
    }

    @Override
    public void onRestartDisposable() {
        // Replace the subscription container with the renewed one
        disposable = b.c.a.a.a.c(disposable);
    }

    public final void setOutput(AddPermitContract.InteractorOutput output) {
        this.output = output;
    }
}
