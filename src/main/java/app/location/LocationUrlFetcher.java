package app.location;

import java.net.URL;
import java.nio.charset.Charset;

/**
 * Background task that downloads the URL's text and hands it to a LocationDialog through the async
 * context.
 */
public final class LocationUrlFetcher extends h.j.b.h_2 implements h.j.a.l_2<n.b.a.a<PermissionRequest>, Boolean> {
    public final String url;
    public final PermissionRequest owner;
    @Override
    public Boolean invoke(n.b.a.a<PermissionRequest> asyncContext) {
        try {
            h.j.b.g_2.e(asyncContext, "$receiver");
            URL url = new URL(this.url);
            Charset charset = h.o.a.a;
            byte[] bytes = h.i.b_2.a(url);
            // Bytes are decoded with the charset held by h.o.a.a.
            String text = new String(bytes, charset);
            return n.b.a.b_2.b(asyncContext, new LocationDialog(this, text));
        } catch (Throwable thrown) {
            // Any failure, checked or not, propagates unchanged to the async caller.
            throw rethrow(thrown);
        }
    }
    public LocationUrlFetcher(PermissionRequest owner, String url) {
        super(1);
        this.owner = owner;
        this.url = url;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
