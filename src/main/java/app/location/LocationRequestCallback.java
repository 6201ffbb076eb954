/*
 * Links a successful Play services task to location updates. On success it walks from its
 * UrlFetchTextAction owner back to the LocationFetcher and uses that fetcher's client and
 * callback.
 */
package app.location;

import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * On success, registers the fetcher's callback for location updates with the given request.
 */
public final class LocationRequestCallback<TResult> implements OnSuccessListener<TResult> {
    public final UrlFetchTextAction owner;
    public final LocationRequest request;
    @Override
    public void onSuccess(TResult result) {
        // owner.controller.owner leads to the LocationFetcher whose client and callback are used
        // below.
        LocationFetcher fetcher = owner.controller.owner;
        FusedLocationProviderClient client = fetcher.client;
        // Without a client nothing is requested, and the success passes without effect.
        if (client != null) {
            LocationRequest request = this.request;
            LocationCallback callback = fetcher.callback;
            // Updates are delivered on the looper of the thread running onSuccess.
            client.requestLocationUpdates(request, callback, Looper.myLooper());
        }
    }
    public LocationRequestCallback(UrlFetchTextAction owner, LocationRequest request) {
        super();
        this.owner = owner;
        this.request = request;
    }
}
