package color;

/**
 * Width and height of a viewport, in pixels.
 */
final class GlyphRef
{
	private final int width;
	private final int height;

	GlyphRef(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
