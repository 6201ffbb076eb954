package b.d.a;

/**
 * Generic transition options whose methods return this same subtype for chaining.
 */
public final class d_2<TranscodeType> extends com.bumptech.glide.TransitionOptions<d_2<TranscodeType>, TranscodeType> {
}
