/*
 * Wraps each StaffRestInterface endpoint in a method that checks its arguments for null, makes the
 * call, and returns an Observable that runs the request on the RxJava IO scheduler and delivers
 * the result on the Android main thread. Nothing is sent until a caller subscribes, and every
 * further subscription sends the request again. Before calling, add and update turn every string
 * into a multipart form part through Helper, and turn the image path into a file part named img.
 * createRestInterface supplies the base class with an interface built by the shared RestClient,
 * and each method reaches the network through getRestInterface.
 */
package id.evvemex.android.models.staff;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import id.evvemex.android.models.Message;
import id.evvemex.android.models.slip.Absent;
import id.evvemex.android.rest.RestClient;
import id.evvemex.android.rest.RestModel;
import id.evvemex.android.utils.Helper;

import java.util.List;

/**
 * Each public method maps to the interface method of the same name, except gets, which calls
 * getStaff.
 */
public final class StaffRestModel extends RestModel<StaffRestInterface> {

    /**
     * Java requires super(context) to come first, so the base constructor has already received the
     * context by the time it is checked for null.
     */
    public StaffRestModel(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    public StaffRestInterface createRestInterface() {
        // checkNotNull throws right here if the RestClient singleton is missing, instead of
        // failing later on the createInterface call.
        RestClient restClient = RestClient.Companion.getInstance();
        Intrinsics.checkNotNull(restClient);
        return restClient.createInterface(StaffRestInterface.class);
    }


    @NotNull
    public final Observable<List<Staff>> gets(@NotNull String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // subscribeOn moves the HTTP call onto the IO pool; without it, the request would run on
        // whichever thread subscribes. observeOn hands the list back on the main thread, so
        // subscribers may update views directly.
        Observable<List<Staff>> result = this.getRestInterface().getStaff(key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // The string is only the message of the exception thrown if the chain returned null, and
        // it has no other effect.
        Intrinsics.checkExpressionValueIsNotNull(result, "restInterface.getStaff(k…dSchedulers.mainThread())");
        return result;
    }

    @NotNull
    public final Observable<List<Staff>> getKurir(@NotNull String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // This sends the same request as gets, because the interface maps getKurir to the same
        // path and query as getStaff.
        Observable<List<Staff>> result = this.getRestInterface().getKurir(key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(result, "restInterface.getKurir(k…dSchedulers.mainThread())");
        return result;
    }


    @NotNull
    public final Observable<List<Staff>> getsChat(@NotNull String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // The result still parses into Staff objects, even though the endpoint is the chat list.
        Observable<List<Staff>> result = this.getRestInterface().getsChat(key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(result, "restInterface.getsChat(k…dSchedulers.mainThread())");
        return result;
    }

    @NotNull
    public final Observable<List<Absent>> getAttandance(@NotNull String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // A list of Absent comes back, the same type that getAttandanceVisiting and getOvertime
        // return.
        Observable<List<Absent>> result = this.getRestInterface().getAttandance(key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(result, "restInterface.getAttanda…dSchedulers.mainThread())");
        return result;
    }


    @NotNull
    public final Observable<List<Absent>> getAttandanceVisiting(@NotNull String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Observable<List<Absent>> result = this.getRestInterface().getAttandanceVisiting(key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(result, "restInterface.getAttanda…dSchedulers.mainThread())");
        return result;
    }


    @NotNull
    public final Observable<List<Absent>> getOvertime(@NotNull String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Observable<List<Absent>> result = this.getRestInterface().getOvertime(key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(result, "restInterface.getOvertim…dSchedulers.mainThread())");
        return result;
    }


    @NotNull
    public final Observable<List<Staff>> search(@NotNull String key, @NotNull String search) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(search, "search");
        // search is forwarded unchanged. An empty string is still sent as an empty search
        // parameter, since only a null value would drop the parameter, and the check above rules
        // null out.
        Observable<List<Staff>> result = this.getRestInterface().search(key, search).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(result, "restInterface.search(key…dSchedulers.mainThread())");
        return result;
    }

    @NotNull
    public final Observable<Message> finish(@NotNull String key, @NotNull String phone) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(phone, "id");
        // phone is forwarded as the phone_number query, the same identifier that finishOvertime
        // and delete use.
        Observable<Message> result = this.getRestInterface().finish(key, phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(result, "restInterface.finish(key…dSchedulers.mainThread())");
        return result;
    }


    @NotNull
    public final Observable<Message> finishVisiting(@NotNull String key, @NotNull String id) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(id, "id");
        // Unlike finish, this picks the record by its id rather than by phone number.
        Observable<Message> result = this.getRestInterface().finishVisiting(key, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(result, "restInterface.finishVisi…dSchedulers.mainThread())");
        return result;
    }

    @NotNull
    public final Observable<Message> finishOvertime(@NotNull String key, @NotNull String phone) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(phone, "id");
        Observable<Message> result = this.getRestInterface().finishOvertime(key, phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(result, "restInterface.finishOver…dSchedulers.mainThread())");
        return result;
    }

    /**
     * The strings are positional and must follow the interface's order: nama to full_name, telpon
     * to phone_number, alamat to address, gaji to salary_fixed, komisi to commission, tunjangan to
     * allowance, pemotongan to piece, and toko to id_store. Swapping two arguments still compiles
     * but sends a value under the wrong field.
     */
    @NotNull
    public final Observable<Message> add(@NotNull String key, @NotNull String nama, @NotNull String email, @NotNull String telpon, @NotNull String alamat, @NotNull String gaji, @NotNull String gajilembur,
                                         @NotNull String komisi, @NotNull String tunjangan, @NotNull String pemotongan,
                                         @NotNull String toko, @NotNull String level, @NotNull String pay_per,
                                         @NotNull String position, String image) {
        // Each check throws before any part is built, so a null field stops the call before any
        // request object exists. image alone is left unchecked and goes straight to
        // createPartFromFile.
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(nama, "name");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(telpon, "telpon");
        Intrinsics.checkParameterIsNotNull(alamat, "alamat");
        Intrinsics.checkParameterIsNotNull(gaji, "gaji");
        Intrinsics.checkParameterIsNotNull(gajilembur, "gajilembur");
        Intrinsics.checkParameterIsNotNull(komisi, "komisi");
        Intrinsics.checkParameterIsNotNull(tunjangan, "tunjangan");
        Intrinsics.checkParameterIsNotNull(pemotongan, "potongan");
        Intrinsics.checkParameterIsNotNull(toko, "toko");
        Intrinsics.checkParameterIsNotNull(level, "level");
        Intrinsics.checkParameterIsNotNull(pay_per, "type");
        Intrinsics.checkParameterIsNotNull(position, "position");
        // Every text value becomes a RequestBody through createPartFromString, and the image path
        // becomes a file part under the form name img. The multipart request built from them is
        // only sent on subscribe.
        Observable<Message> result = this.getRestInterface().add(
                Helper.INSTANCE.createPartFromString(key),
                Helper.INSTANCE.createPartFromString(nama),
                Helper.INSTANCE.createPartFromString(email),
                Helper.INSTANCE.createPartFromString(telpon),
                Helper.INSTANCE.createPartFromString(alamat),
                Helper.INSTANCE.createPartFromString(gaji),
                Helper.INSTANCE.createPartFromString(gajilembur),
                Helper.INSTANCE.createPartFromString(komisi),
                Helper.INSTANCE.createPartFromString(tunjangan),
                Helper.INSTANCE.createPartFromString(pemotongan),
                Helper.INSTANCE.createPartFromString(toko),
                Helper.INSTANCE.createPartFromString(level),
                Helper.INSTANCE.createPartFromString(pay_per),
                Helper.INSTANCE.createPartFromString(position),
                Helper.INSTANCE.createPartFromFile(image, "img"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(result, "restInterface.add(\n     …dSchedulers.mainThread())");
        return result;
    }

    /**
     * Takes the same arguments as add, with id added after key, and runs the same checks and the
     * same part building.
     */
    @NotNull
    public final Observable<Message> update(@NotNull String key, @NotNull String id, @NotNull String nama, @NotNull String email, @NotNull String telpon, @NotNull String alamat, @NotNull String gaji, @NotNull String gajilembur,
                                         @NotNull String komisi, @NotNull String tunjangan, @NotNull String pemotongan,
                                         @NotNull String toko, @NotNull String level, @NotNull String pay_per,
                                         @NotNull String position, String image) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(nama, "name");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(telpon, "telpon");
        Intrinsics.checkParameterIsNotNull(alamat, "alamat");
        Intrinsics.checkParameterIsNotNull(gaji, "gaji");
        Intrinsics.checkParameterIsNotNull(gajilembur, "gajilembur");
        Intrinsics.checkParameterIsNotNull(komisi, "komisi");
        Intrinsics.checkParameterIsNotNull(tunjangan, "tunjangan");
        Intrinsics.checkParameterIsNotNull(pemotongan, "potongan");
        Intrinsics.checkParameterIsNotNull(toko, "toko");
        Intrinsics.checkParameterIsNotNull(level, "level");
        Intrinsics.checkParameterIsNotNull(pay_per, "type");
        Intrinsics.checkParameterIsNotNull(position, "position");
        // id is the only extra part, and it is sent second, matching its position in the
        // interface.
        Observable<Message> result = this.getRestInterface().update(
                Helper.INSTANCE.createPartFromString(key),
                Helper.INSTANCE.createPartFromString(id),
                Helper.INSTANCE.createPartFromString(nama),
                Helper.INSTANCE.createPartFromString(email),
                Helper.INSTANCE.createPartFromString(telpon),
                Helper.INSTANCE.createPartFromString(alamat),
                Helper.INSTANCE.createPartFromString(gaji),
                Helper.INSTANCE.createPartFromString(gajilembur),
                Helper.INSTANCE.createPartFromString(komisi),
                Helper.INSTANCE.createPartFromString(tunjangan),
                Helper.INSTANCE.createPartFromString(pemotongan),
                Helper.INSTANCE.createPartFromString(toko),
                Helper.INSTANCE.createPartFromString(level),
                Helper.INSTANCE.createPartFromString(pay_per),
                Helper.INSTANCE.createPartFromString(position),
                Helper.INSTANCE.createPartFromFile(image, "img"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(result, "restInterface.update(\n  …dSchedulers.mainThread())");
        return result;
    }

    /**
     * phone is passed on as the phone_number query parameter of the delete endpoint.
     */
    @NotNull
    public final Observable<Message> delete(@NotNull String key, @NotNull String phone) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(phone, "id");
        // As with the other wrappers, the delete request only goes out when the returned
        // Observable is subscribed, and it goes out again on each further subscription.
        Observable<Message> result = this.getRestInterface().delete(key, phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(result, "restInterface.delete(key…dSchedulers.mainThread())");
        return result;
    }

}
