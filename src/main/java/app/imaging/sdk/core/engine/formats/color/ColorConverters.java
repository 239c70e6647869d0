package app.imaging.sdk.core.engine.formats.color;

/**
 * The colour converter an image loaded with an embedded ICC profile carries: while it is set, the
 * image's pixels go through its colour profiles when they are written.
 */
public final class ColorConverters
{
	private static final ColorConverters DEFAULT = new ColorConverters();

	private ColorConverters()
	{
	}

	public static ColorConverters getDefault()
	{
		return DEFAULT;
	}
}
