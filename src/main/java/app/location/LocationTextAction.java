package app.location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Main-thread step after LocationFetchAction: on an affirmative licence answer the location that
 * LocationFetchAction kept is reported with listener.onSuccess; otherwise Error.LicenceRefused.
 */
public final class LocationTextAction extends Lambda<Unit> implements Function1<LocationFetcher, Unit> {
    public final LocationFetchAction controller;
    public final String text;

    @Override
    public Unit invoke(LocationFetcher fetcher) {
        if (LicenceCheck.isAffirmative(text)) {
            fetcher.listener.onSuccess(controller.location);
        } else {
            fetcher.listener.onFailed(LocationFetcher.Error.LicenceRefused);
        }
        return Unit.INSTANCE;
    }

    public LocationTextAction(LocationFetchAction controller, String text) {
        super(1);
        this.controller = controller;
        this.text = text;
    }
}
