package lib.common.net.cookie;

/**
 * The credential that a credential source gives for a host and an authentication scheme. The
 * connection pool only tests whether one is given, so it declares nothing.
 */
public class GlyphRef {
}
