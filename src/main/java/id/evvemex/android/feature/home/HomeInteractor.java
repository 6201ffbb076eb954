/*
 * Each public request builds an Observable from its rest model with the key from getToken and
 * hands it to call, together with a Step that says what to do with the answer. call does the
 * shared error mapping and adds the observer to the container. Answers go to the output as read at
 * callback time, so a null output drops them. onDestroy disposes the container for good and
 * nothing here renews it, so a request made afterwards is cancelled as soon as it is added.
 */
package id.evvemex.android.feature.home;

import android.content.Context;
import android.util.Log;

import id.evvemex.android.models.Message;
import id.evvemex.android.models.days.Days;
import id.evvemex.android.models.days.DaysRestModel;
import id.evvemex.android.models.news.News;
import id.evvemex.android.models.news.NewsRestModel;
import id.evvemex.android.models.store.Store;
import id.evvemex.android.models.store.StoreRestModel;
import id.evvemex.android.models.user.RequestLogout;
import id.evvemex.android.models.user.UserRestModel;
import id.evvemex.android.rest.entity.RestException;
import id.evvemex.android.utils.AppSession;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * Runs the home screen's requests with the stored key. Every observer goes into one
 * CompositeDisposable, so onDestroy cancels all pending answers at once.
 */
public final class HomeInteractor implements HomeContract.Interactor {
    private HomeContract.InteractorOutput output;
    private CompositeDisposable disposable;
    /**
     * Holds the key and the device token, and every request reads the key from here at call time,
     * so the interactor never works with a stale copy.
     */
    private final AppSession appSession;

    public HomeInteractor(HomeContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    public final HomeContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(HomeContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public String getToken(Context context) {
        String token = appSession.getToken(context);
        // Turning null into "" means the request builders never get a null key.
        return token != null ? token : "";
    }

    @Override
    public void callGetNewsAPI(Context context, NewsRestModel restModel) {
        call(restModel.getNews(getToken(context)), new Step<List<News>>() {
            @Override
            public void run(List<News> response) {
                HomeContract.InteractorOutput output = getOutput();
                if (output != null) output.onSuccessGetNews(response);
            }
        });
    }

    @Override
    public void callGetStoreAPI(Context context, StoreRestModel restModel) {
        call(restModel.getStore(getToken(context)), new Step<List<Store>>() {
            @Override
            public void run(List<Store> response) {
                HomeContract.InteractorOutput output = getOutput();
                if (output != null) output.onSuccessGetStore(response);
            }
        });
    }

    @Override
    public void callGetDaysAPI(Context context, DaysRestModel restModel) {
        call(restModel.gets(getToken(context)), new Step<List<Days>>() {
            @Override
            public void run(List<Days> response) {
                HomeContract.InteractorOutput output = getOutput();
                if (output != null) output.onSuccessGetDays(response);
            }
        });
    }

    /**
     * Status "finish" closes today's attendance and keeps the user in; any other status is a
     * plain logout.
     */
    @Override
    public void onLogout(Context context, UserRestModel restModel, RequestLogout request) {
        call(restModel.logout(getToken(context), request), new Step<Message>() {
            @Override
            public void run(Message response) {
                HomeContract.InteractorOutput output = getOutput();
                if (output == null) return;
                // The constant is checked first, so a null status counts as a plain logout instead
                // of failing.
                if (response != null && "finish".equals(response.getStatus())) {
                    output.onSuccessFinish();
                } else {
                    output.onLogoutSuccess();
                }
            }
        });
    }

    @Override
    public void getDeviceToken(Context context, UserRestModel restModel, RequestLogout request) {
        // Read when the request is made rather than when the interactor is built, so the latest
        // stored token is the one sent.
        String deviceToken = appSession.getDeviceToken(context);
        call(restModel.deviceToken(getToken(context), request, deviceToken), new Step<Message>() {
            @Override
            public void run(Message response) {
                // Success is only logged, while a failure still reaches onFailedAPI through call
                // like every other request.
                Log.d("HomeInteractor", "device token sent: " + (response != null ? response.getMessage() : null));
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, adding to the container disposes the new observer at once, so the interactor
        // is spent for the rest of its life.
        disposable.dispose();
    }

    /**
     * Subscribes with an observer that hands each answer to onNext and each failure to
     * onFailedAPI: a RestException keeps its code (fallback text when it has no message), any other
     * error becomes 999.
     */
    private <T> void call(Observable<T> observable, final Step<T> onNext) {
        final CompositeDisposable disposable = this.disposable;
        DisposableObserver<T> observer = new DisposableObserver<T>() {
            @Override
            public void onNext(T response) {
                onNext.run(response);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int errorCode;
                String errorMessage;
                // A RestException with code 401 and no message becomes onFailedAPI(401, "There is
                // an error"), an IOException with the message "timeout" becomes (999, "timeout"),
                // and one without a message becomes (999, "null").
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    errorMessage = e.getMessage();
                    if (errorMessage == null) {
                        errorMessage = "There is an error";
                    }
                } else {
                    errorCode = 999;
                    errorMessage = String.valueOf(e.getMessage());
                }
                HomeContract.InteractorOutput output = getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, errorMessage);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        // Subscribing before adding means an Observable that answers synchronously has already
        // called the output by the time the observer joins the container, and the add then just
        // holds a finished observer until onDestroy.
        observable.subscribe(observer);
        disposable.add(observer);
    }

    /**
     * What one request does with its answer.
     */
    private interface Step<T> {
        /**
         * Called once for each onNext, on whatever thread the Observable delivers on, since call
         * adds no scheduling of its own.
         */
        void run(T response);
    }
}
