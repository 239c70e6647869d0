package app.imaging.core.lib.internal.common.source;

import imaging.engine.core.internal.image.processing.progress.CursorOps;
import imaging.engine.core.internal.image.processing.progress.HandleHolder;

/** Progress reporting through a handle holder, as CursorOps does. */
public final class HandleSupport
{
	private HandleSupport()
	{
	}

	/**
	 * Reports that the work has reached the given step; a missing holder or reporter is left
	 * alone.
	 */
	public static void seek(HandleHolder holder, int step)
	{
		CursorOps.seek(holder, step);
	}
}
