package lib.common.geometry;

/**
 * Builds a BaseImage from a source stream and paint attributes.
 */
public interface Resolver {
	BaseImage resolve(OffsetStream source, PaintAttributes options);
}
