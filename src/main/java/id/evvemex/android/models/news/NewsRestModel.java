package id.evvemex.android.models.news;

import android.content.Context;

import id.evvemex.android.rest.RestClient;
import id.evvemex.android.rest.RestModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Thin wrapper around NewsRestInterface that moves the fetch onto the io scheduler and delivers
 * the result on the main thread.
 */
public final class NewsRestModel extends RestModel<NewsRestInterface> {

    public NewsRestModel(Context context) {
        super(context);
    }

    /**
     * The request is lazy: nothing is sent until the returned Observable is subscribed, and each
     * subscriber triggers its own request.
     */
    public final Observable<List<News>> getNews(String key) {
        return getRestInterface().getNews(key).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public NewsRestInterface createRestInterface() {
        RestClient instance = RestClient.Companion.getInstance();
        return instance.createInterface(NewsRestInterface.class);
    }
}
