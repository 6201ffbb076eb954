package app.location;

import android.annotation.SuppressLint;
import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Receives location updates and stops them after the first usable answer or an availability
 * failure.
 */
public final class LocationUpdateCallback extends b.e.b.b.h.b_2 {
    public final LocationFetcher owner;
    @Override
    @SuppressLint(value = "MissingPermission")
    public void a(LocationAvailability availability) {
        // A status value of 1000 or more counts as unavailable; a null availability is ignored.
        boolean unavailable = (availability != null) && !((availability.g) < 1000);
        if (unavailable) {
            owner.listener.onFailed(LocationFetcher.Error.HighPrecisionNA_TryAgainPreferablyWithInternet);
            b.e.b.b.h.a client = owner.client;
            if (client != null) {
                // Removes the callback so no more updates arrive after failure is reported.
                client.c(owner.callback);
            }
        }
    }
    @Override
    public void b(LocationResult result) {
        if (result != null) {
            int size = result.d.size();
            Location location;
            // An empty result yields null, which the following check rejects.
            if (size == 0) {
                location = null;
            } else {
                // The newest location is the last entry in the list.
                location = result.d.get(size - 1);
            }
            h.j.b.g_2.d(location, "locationResult.lastLocation");
            owner.listener.onSuccess(location);
            b.e.b.b.h.a client = owner.client;
            if (client != null) {
                // Removes the callback so only one location is ever reported.
                client.c(owner.callback);
            }
        }
    }
    public LocationUpdateCallback(LocationFetcher owner) {
        super();
        this.owner = owner;
    }
}
