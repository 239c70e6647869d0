package app.imaging.core.lib.internal.common.operations;

import lib.common.geometry.BaseImage;
import imaging.engine.core.internal.image.processing.progress.CursorOps;

/** Progress reporting of operations on an image, as CursorOps does for any handle holder. */
public final class ImageOperations
{
	private ImageOperations()
	{
	}

	/**
	 * Adds the given number of steps to the total the image's reporter counts towards.
	 */
	public static void advance(BaseImage image, int steps)
	{
		CursorOps.advance(image, steps);
	}

	/**
	 * Reports that the operation on the image has reached the given step.
	 */
	public static void seek(BaseImage image, int step)
	{
		CursorOps.seek(image, step);
	}
}
