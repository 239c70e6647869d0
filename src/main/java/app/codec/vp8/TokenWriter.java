package app.codec.vp8;

/**
 * Token cache of the WebP encoder. The encoder creates one per encode and keeps no tokens in it.
 */
public class TokenWriter {
}
