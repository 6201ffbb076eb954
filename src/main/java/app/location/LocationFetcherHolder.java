package app.location;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

import org.jetbrains.anko.AsyncKt;

/**
 * Holds a LocationFetcher while its last known location is asked for. A known location goes through
 * the licence check (LocationFetchAction, then LocationTextAction) before it is reported; no location
 * is reported as Error.HighPrecisionNA_TryAgainPreferablyWithInternet.
 */
public final class LocationFetcherHolder implements OnSuccessListener<Location> {
    public final LocationFetcher fetcher;

    @Override
    public void onSuccess(Location location) {
        if (location == null) {
            fetcher.listener.onFailed(LocationFetcher.Error.HighPrecisionNA_TryAgainPreferablyWithInternet);
            return;
        }
        AsyncKt.doAsync(fetcher, fetcher.licenceFetchFailed(),
                new LocationFetchAction(this, fetcher.licenceUrl, location));
    }

    public LocationFetcherHolder(LocationFetcher fetcher) {
        super();
        this.fetcher = fetcher;
    }
}
