/*
 * Background fetch for a ChoosePhotoHelper. It reads the text at url on the Anko worker, decodes
 * it as UTF-8, and schedules a PermissionChoiceDialog built from this fetcher and that text on the
 * UI thread. Failures in URL creation or reading are rethrown as they are.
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

public final class ParseUrlFetcher extends Lambda<Boolean> implements Function1<AnkoAsyncContext<ChoosePhotoHelper>, Boolean> {
    public final String url;
    public final ChoosePhotoHelper owner;
    @Override
    public Boolean invoke(AnkoAsyncContext<ChoosePhotoHelper> asyncContext) {
        try {
            Intrinsics.checkNotNullParameter(asyncContext, "$receiver");
            // A malformed url string throws here, before any connection is made.
            URL url = new URL(this.url);
            Charset charset = Charsets.UTF_8;
            // Blocking read of the full response, done here so the UI thread only receives
            // finished text.
            byte[] bytes = TextStreamsKt.readBytes(url);
            // Bytes are decoded with the charset held by Charsets.UTF_8.
            String text = new String(bytes, charset);
            return AsyncKt.uiThread(asyncContext, new PermissionChoiceDialog(this, text));
        } catch (Throwable thrown) {
            // The exception passes through rethrow unwrapped; the declared RuntimeException result
            // only makes the throw statement compile.
            throw rethrow(thrown);
        }
    }
    public ParseUrlFetcher(ChoosePhotoHelper owner, String url) {
        // Tells the Kotlin Lambda base that the function takes one parameter.
        super(1);
        this.owner = owner;
        this.url = url;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
