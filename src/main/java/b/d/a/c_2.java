package b.d.a;

import android.content.Context;

import androidx.annotation.NonNull;

import b.d.a.p.l_2;
import b.d.a.p.m_2;

import id.evvemex.android.utils.glide.GlideRequests;

/**
 * Creates GlideRequests for each request manager, giving callers the typed request API.
 */
public final class c_2 implements l_2.b_2 {
    @Override
    @NonNull
    public j_2 a(@NonNull e_2 glide, @NonNull b.d.a.p.h_2 lifecycle, @NonNull m_2 requestManagerTreeNode, @NonNull Context context) {
        return new GlideRequests(glide, lifecycle, requestManagerTreeNode, context);
    }
}
