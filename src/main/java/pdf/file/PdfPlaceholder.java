package pdf.file;

import java.awt.Dimension;

/**
 * A width and a height in whole units, such as a device size in pixels or millimeters.
 */
public final class PdfPlaceholder extends Dimension
{
	public PdfPlaceholder(int width, int height)
	{
		super(width, height);
	}

	/**
	 * Returned as double, so a ratio of two sizes is not cut to a whole number.
	 */
	public double getWidth()
	{
		return width;
	}

	public double getHeight()
	{
		return height;
	}
}
