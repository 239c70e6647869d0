package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

/**
 * Builds a BaseImage from a source stream and paint attributes.
 */
public interface Resolver {
	BaseImage resolve(OffsetStream source, PaintAttributes options);
}
