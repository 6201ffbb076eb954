/*
 * Receives fused location updates for a LocationFetcher and ends the fetch on the first decisive
 * event. A delivered location goes to the fetcher's listener as a success, and lost availability
 * is reported as a failure. In both cases the fetcher's callback is then removed from its client,
 * so updates stop being requested.
 */
package app.location;

import android.annotation.SuppressLint;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import kotlin.jvm.internal.Intrinsics;

public final class LocationUpdateCallback extends LocationCallback {
    public final LocationFetcher owner;
    @Override
    @SuppressLint(value = "MissingPermission")
    public void onLocationAvailability(LocationAvailability availability) {
        // An availability that reports no location counts as unavailable; a null one is ignored.
        boolean unavailable = (availability != null) && !availability.isLocationAvailable();
        // The failure is reported before updates are removed, so the listener hears of it even
        // when the client is null.
        if (unavailable) {
            owner.listener.onFailed(LocationFetcher.Error.HighPrecisionNA_TryAgainPreferablyWithInternet);
            FusedLocationProviderClient client = owner.client;
            if (client != null) {
                // Removes owner.callback, the same object LocationRequestCallback registered with
                // this client.
                client.removeLocationUpdates(owner.callback);
            }
        }
    }
    @Override
    public void onLocationResult(LocationResult result) {
        if (result != null) {
            // The newest location is the last entry; an empty result yields null, which the
            // following check rejects.
            Location location = result.getLastLocation();
            Intrinsics.checkNotNullExpressionValue(location, "locationResult.lastLocation");
            // Success is reported first, then the registered callback is removed, which ends the
            // fetch after this result.
            owner.listener.onSuccess(location);
            FusedLocationProviderClient client = owner.client;
            if (client != null) {
                client.removeLocationUpdates(owner.callback);
            }
        }
    }
    public LocationUpdateCallback(LocationFetcher owner) {
        super();
        this.owner = owner;
    }
}
