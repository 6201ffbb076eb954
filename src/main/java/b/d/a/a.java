package b.d.a;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Set;

/**
 * Subclasses list module classes to skip; getRequestManagerFactory may return null to keep
 * default request-manager creation.
 */
public abstract class a extends com.bumptech.glide.module.AppGlideModule {
    @NonNull
    public abstract Set<Class<?>> getExcludedModuleClasses();

    @Nullable
    public RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return null;
    }
}
