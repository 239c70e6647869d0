package app.frame.codec;

/**
 * Header holder of a TiffContext; it carries no state of its own yet.
 */
public class BaseHeader {
}
