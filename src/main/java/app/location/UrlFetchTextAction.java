package app.location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Main-thread step after UrlFetchAction: the licence answer decides. Only an affirmative answer goes
 * on to the location settings check; anything else reports Error.LicenceRefused.
 */
public final class UrlFetchTextAction extends Lambda<Unit> implements Function1<LocationFetcher, Unit> {
    public final UrlFetchAction controller;
    public final String text;

    @Override
    public Unit invoke(LocationFetcher fetcher) {
        if (LicenceCheck.isAffirmative(text)) {
            fetcher.checkLocationSettings(this);
        } else {
            fetcher.listener.onFailed(LocationFetcher.Error.LicenceRefused);
        }
        return Unit.INSTANCE;
    }

    public UrlFetchTextAction(UrlFetchAction controller, String text) {
        super(1);
        this.controller = controller;
        this.text = text;
    }
}
