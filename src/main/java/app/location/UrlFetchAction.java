package app.location;

import java.net.URL;
import java.nio.charset.Charset;

/**
 * Background task that downloads the URL's text and passes it to a UrlFetchTextAction.
 */
public final class UrlFetchAction extends h.j.b.h_2 implements h.j.a.l_2<n.b.a.a<LocationFetcher>, Boolean> {
    public final String url;
    public final LocationFetcher owner;
    @Override
    public Boolean invoke(n.b.a.a<LocationFetcher> asyncContext) {
        try {
            h.j.b.g_2.e(asyncContext, "$receiver");
            URL url = new URL(this.url);
            Charset charset = h.o.a.a;
            byte[] bytes = h.i.b_2.a(url);
            // Bytes are decoded with the charset held by h.o.a.a.
            String text = new String(bytes, charset);
            return n.b.a.b_2.b(asyncContext, new UrlFetchTextAction(this, text));
        } catch (Throwable thrown) {
            // Rethrowing keeps checked I/O errors intact without declaring them.
            throw rethrow(thrown);
        }
    }
    public UrlFetchAction(LocationFetcher owner, String url) {
        super(1);
        this.owner = owner;
        this.url = url;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
