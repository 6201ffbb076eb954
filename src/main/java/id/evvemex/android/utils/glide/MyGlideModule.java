package id.evvemex.android.utils.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor makes GlideApp, GlideRequests and GlideRequest
 * (this package) and the generated module Glide loads from it.
 */
@GlideModule
public final class MyGlideModule extends AppGlideModule {
}
