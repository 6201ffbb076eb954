/*
 * Wraps ChatRestInterface so that each chat call subscribes on the io scheduler and delivers its
 * answer on the Android main thread. RestModel builds the Retrofit interface on the first
 * getRestInterface() call. It uses the shared RestClient that the constructor initialises.
 */
package id.evvemex.android.models.chat;

import android.content.Context;

import id.evvemex.android.models.Message;
import id.evvemex.android.rest.RestClient;
import id.evvemex.android.rest.RestModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

/**
 * Chat calls on the io scheduler, answers on the main thread.
 */
public final class ChatRestModel extends RestModel<ChatRestInterface> {

    public ChatRestModel(Context context) {
        super(context);
    }

    /**
     * phone is the other side's phone number.
     */
    public final Observable<DetailChat> getChat(String key, String phone) {
        return getRestInterface().getChat(key, phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * receiver is the other side's phone number.
     */
    public final Observable<Message> send(String key, String detail, String receiver) {
        return getRestInterface().send(key, detail, receiver)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public ChatRestInterface createRestInterface() {
        // RestClient.init already ran in the RestModel constructor, so the instance is set by the
        // time this lazy factory runs.
        RestClient instance = Objects.requireNonNull(RestClient.Companion.getInstance());
        return instance.createInterface(ChatRestInterface.class);
    }
}
