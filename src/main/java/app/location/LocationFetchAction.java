/*
 * Runs as an Anko background block that downloads the text at url, decodes it as UTF-8, and posts
 * a LocationTextAction with this action and the text to the UI thread. Any failure while building
 * the URL or reading it leaves invoke unchanged. invoke reads only url; owner and location are
 * just stored with it.
 */
package app.location;

import android.location.Location;

import java.net.URL;
import java.nio.charset.Charset;

import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

public final class LocationFetchAction extends Lambda<Boolean> implements Function1<AnkoAsyncContext<LocationFetcher>, Boolean> {
    public final String url;
    public final LocationFetcherHolder owner;
    public final Location location;
    @Override
    public Boolean invoke(AnkoAsyncContext<LocationFetcher> asyncContext) {
        try {
            Intrinsics.checkNotNullParameter(asyncContext, "$receiver");
            // A malformed url string fails here, before any network access.
            URL url = new URL(this.url);
            Charset charset = Charsets.UTF_8;
            // Blocks while the whole response is read into memory, which is why this runs off the
            // UI thread.
            byte[] bytes = TextStreamsKt.readBytes(url);
            // Bytes are decoded with the charset held by Charsets.UTF_8.
            String text = new String(bytes, charset);
            return AsyncKt.uiThread(asyncContext, new LocationTextAction(this, text));
        } catch (Throwable thrown) {
            // The cast in rethrow is erased, so the original exception, checked or not, leaves
            // invoke as it was thrown; the RuntimeException return type only lets this be written
            // as a throw.
            throw rethrow(thrown);
        }
    }
    public LocationFetchAction(LocationFetcherHolder owner, String url, Location location) {
        // The 1 is the function's arity, its single async-context parameter.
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
