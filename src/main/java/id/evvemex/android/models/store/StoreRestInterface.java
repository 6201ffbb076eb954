package id.evvemex.android.models.store;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StoreRestInterface {

    /**
     * The store of the key's user, with that user's day in it; the home screen reads the first entry.
     */
    @GET("store/detail.php")
    Observable<List<Store>> getStore(@Query("key") String key);
}
