package b.d.a;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.manager.RequestManagerRetriever;

import id.evvemex.android.utils.glide.MyGlideModule;

import java.util.Collections;
import java.util.Set;

public final class b_2 extends a {
    /**
     * All option and component calls are forwarded to this module.
     */
    public final MyGlideModule a = new MyGlideModule();

    public b_2() {
        // Logging level 3 is debug; the discovery messages only print when that level is enabled
        // for the tag.
        if (Log.isLoggable("Glide", 3)) {
            Log.d("Glide",
                    "Discovered AppGlideModule from annotation: id.evvemex.android.utils.glide.MyGlideModule");
            Log.d("Glide",
                    "Discovered LibraryGlideModule from annotation: com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule");
        }
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        // No module classes are excluded.
        return Collections.emptySet();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        a.applyOptions(context, builder);
    }

    @Override
    @NonNull
    public RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Supplies a factory so request managers are created as GlideRequests rather than the
        // default type.
        return new c_2();
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return a.isManifestParsingEnabled();
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The OkHttp library module registers first so the app module's registrations follow it
        // and can replace its components.
        new com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule().registerComponents(context, glide, registry);
        a.registerComponents(context, glide, registry);
    }
}
