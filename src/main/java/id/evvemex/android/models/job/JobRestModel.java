/*
 * Wraps each job, absence, overtime, visiting and comment endpoint of JobRestInterface in an
 * Observable that does its network work on RxJava's IO scheduler and delivers results on the
 * Android main thread. Every public method forwards its arguments unchanged to the same-named
 * interface method. The one exception is addVisiting, which first turns an image path into a
 * multipart part. createRestInterface supplies the base class with an instance built by the shared
 * RestClient, and getRestInterface hands that instance to each method.
 */
package id.evvemex.android.models.job;

import android.content.Context;

import id.evvemex.android.models.Message;
import id.evvemex.android.rest.RestClient;
import id.evvemex.android.rest.RestModel;
import id.evvemex.android.utils.Helper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class JobRestModel extends RestModel<JobRestInterface> {

    public JobRestModel(Context context) {
        super(context);
    }

    /**
     * Every method here follows the same rule: nothing is sent until the returned Observable is
     * subscribed, and each new subscription issues a fresh request.
     */
    public final Observable<Message> FinishDetailJob(String key, String noInvoice) {
        // subscribeOn moves the request onto an IO thread, so the network call does not run on the
        // caller's thread. observeOn then hands onNext and onError to the main thread, where
        // subscribers can update views. Without observeOn, results would arrive on an IO thread.
        return getRestInterface().FinishDetailJob(key, noInvoice).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<Message> ProccesDetailJob(String key, String noInvoice) {
        return getRestInterface().ProccesDetailJob(key, noInvoice).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<Message> add(String key, String note, String detail, String operator) {
        return getRestInterface().add(key, note, detail, operator).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<Message> addAbsence(String key, String date, String hour, String status, String operator) {
        return getRestInterface().addAbsence(key, date, hour, status, operator).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<Message> addOvertime(String key, String date, String hour, String jam, String id_event,
            String operator) {
        return getRestInterface().addOvertime(key, date, hour, jam, id_event, operator).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<Message> addVisiting(RequestVisiting req, String imagePath) {
        // The helper builds the part named "img" from imagePath when addVisiting is called, not
        // when the Observable is subscribed. The request object is passed alongside that part as a
        // separate argument.
        return getRestInterface().addVisiting(req, Helper.INSTANCE.createPartFromFile(imagePath, "img"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<Message> comment(String key, String id, String value) {
        return getRestInterface().comment(key, id, value).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<Message> delete(String key, String id) {
        return getRestInterface().delete(key, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * get, gets and search all return a List of Job. gets adds a status filter and search adds a
     * search term, and both are passed through exactly as given.
     */
    public final Observable<List<Job>> get(String key) {
        return getRestInterface().get(key).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<DetailsJob> getDetailJob(String key, String noInvoice) {
        return getRestInterface().getDetailJob(key, noInvoice).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<List<Job>> gets(String key, String status) {
        return getRestInterface().gets(key, status).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<List<Job>> search(String key, String search) {
        return getRestInterface().search(key, search).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<Message> update(String key, String id, String note, String detail, String operator) {
        return getRestInterface().update(key, id, note, detail, operator).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public JobRestInterface createRestInterface() {
        // Asks the shared RestClient singleton for an implementation of JobRestInterface; the
        // class literal tells it which interface to build.
        RestClient instance = RestClient.Companion.getInstance();
        return instance.createInterface(JobRestInterface.class);
    }

}
