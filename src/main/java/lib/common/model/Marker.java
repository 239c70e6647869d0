package lib.common.model;

/**
 * Declares no members of its own; everything comes from GlyphMetrics.
 */
public class Marker extends GlyphMetrics {
}
