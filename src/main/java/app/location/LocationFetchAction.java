package app.location;

import android.location.Location;

import java.net.URL;
import java.nio.charset.Charset;

/**
 * Background task that downloads the URL text and passes it, with the stored location, to a
 * LocationTextAction.
 */
public final class LocationFetchAction extends h.j.b.h_2 implements h.j.a.l_2<n.b.a.a<LocationFetcher>, Boolean> {
    public final String url;
    public final LocationFetcherHolder owner;
    /**
     * Kept so the follow-up action can use the location that triggered this fetch.
     */
    public final Location location;
    @Override
    public Boolean invoke(n.b.a.a<LocationFetcher> asyncContext) {
        try {
            h.j.b.g_2.e(asyncContext, "$receiver");
            URL url = new URL(this.url);
            Charset charset = h.o.a.a;
            byte[] bytes = h.i.b_2.a(url);
            // Bytes are decoded with the charset held by h.o.a.a.
            String text = new String(bytes, charset);
            return n.b.a.b_2.b(asyncContext, new LocationTextAction(this, text));
        } catch (Throwable thrown) {
            // Rethrowing keeps checked I/O errors intact without declaring them.
            throw rethrow(thrown);
        }
    }
    public LocationFetchAction(LocationFetcherHolder owner, String url, Location location) {
        super(1);
        this.owner = owner;
        this.url = url;
        this.location = location;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
