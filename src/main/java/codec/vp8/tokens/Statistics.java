package codec.vp8.tokens;

/**
 * Pass statistics of the WebP encoder. The encoder creates one per encode and records nothing in it.
 */
public class Statistics {
}
