package app.imaging.core.lib.internal.common.operations;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import app.render.progress.ProgressReporter;

/** Progress reporting of operations on an image; an image without a reporter is left alone. */
public final class ImageOperations
{
	private ImageOperations()
	{
	}

	/**
	 * Reports that the operation on the image has reached the given stage.
	 */
	public static void advance(BaseImage image, int stage)
	{
		ProgressReporter reporter = image.getHandle();
		if (reporter != null)
		{
			reporter.advance(stage);
		}
	}

	/**
	 * Adds the given number of steps to the total the image's reporter counts towards.
	 */
	public static void seek(BaseImage image, int steps)
	{
		ProgressReporter reporter = image.getHandle();
		if (reporter != null)
		{
			reporter.setTotal(reporter.getTotal() + steps);
		}
	}
}
