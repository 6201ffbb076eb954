package b.d.a;

/**
 * Typed request builder whose methods return this same subtype for chaining.
 */
public final class d_2<TranscodeType> extends k_2<d_2<TranscodeType>, TranscodeType> {
}
