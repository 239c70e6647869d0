package app.codec.vp8;

/**
 * An element of the pair arrays whose first entries MathUtil.swapFirstElement exchanges; the
 * arrays serve as references that can be swapped in place.
 */
public final class OffsetPair {
}
