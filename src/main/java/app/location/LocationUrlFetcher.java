/*
 * Anko background block for a ChoosePhotoHelper. It fetches the text at url, decodes it as UTF-8,
 * and hands it with this fetcher to a LocationDialog on the UI thread. Exceptions from parsing the
 * URL or from the download leave invoke unchanged.
 */
package app.location;

import java.net.URL;
import java.nio.charset.Charset;

import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

public final class LocationUrlFetcher extends Lambda<Boolean> implements Function1<AnkoAsyncContext<ChoosePhotoHelper>, Boolean> {
    public final String url;
    public final ChoosePhotoHelper owner;
    @Override
    public Boolean invoke(AnkoAsyncContext<ChoosePhotoHelper> asyncContext) {
        try {
            Intrinsics.checkNotNullParameter(asyncContext, "$receiver");
            URL url = new URL(this.url);
            Charset charset = Charsets.UTF_8;
            // The read blocks until the whole body is in memory, so it stays in this background
            // block and only the result moves to the UI thread.
            byte[] bytes = TextStreamsKt.readBytes(url);
            // Bytes are decoded with the charset held by Charsets.UTF_8.
            String text = new String(bytes, charset);
            return AsyncKt.uiThread(asyncContext, new LocationDialog(this, text));
        } catch (Throwable thrown) {
            // The erased cast in rethrow lets any exception, checked ones included, leave invoke
            // without wrapping.
            throw rethrow(thrown);
        }
    }
    public LocationUrlFetcher(ChoosePhotoHelper owner, String url) {
        // Arity 1: the function takes the async context as its only parameter.
        super(1);
        this.owner = owner;
        this.url = url;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
