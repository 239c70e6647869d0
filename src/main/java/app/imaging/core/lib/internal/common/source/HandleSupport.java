package app.imaging.core.lib.internal.common.source;

import app.render.progress.ProgressReporter;
import imaging.engine.core.internal.image.processing.progress.HandleHolder;

/** Progress reporting through a handle holder; a missing holder or reporter is left alone. */
public final class HandleSupport
{
	private HandleSupport()
	{
	}

	/**
	 * Reports that the work has reached the given step.
	 */
	public static void seek(HandleHolder holder, int step)
	{
		ProgressReporter reporter = holder != null ? holder.getHandle() : null;
		if (reporter != null)
		{
			reporter.advance(step);
		}
	}
}
