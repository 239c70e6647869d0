package lib.common.geometry;

/**
 * Implementers supply the transform, the apply step and a dirty flag.
 */
public interface RenderContext
{
	ImageSettings getTransform();

	void applyTo(IntRectangle destRect, ImageSettings param, PixelDecoder option);

	boolean isDirty();
}
