/*
 * Declares a final Header subtype that adds no state or behavior.
 */
package app.codec.header;

public final class SimpleHeader extends Header {
}
