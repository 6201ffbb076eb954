package b.d.a;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.d.a.p.l_2;

import java.util.Set;

/**
 * Subclasses list module classes to skip; b may return null to keep default request-manager
 * creation.
 */
public abstract class a extends b.d.a.q.a {
    @NonNull
    public abstract Set<Class<?>> a();

    @Nullable
    public l_2.b_2 b() {
        return null;
    }
}
