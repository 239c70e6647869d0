/*
 * Holds a pattern style number with foreground and background ArgbColor values as a
 * TransformedPaint. The constructor fills two color objects that each instance creates for itself.
 * buildPaint turns only the foreground into a Paint. copy builds a new instance from the same
 * style and copied colors.
 */
package app.graphics.geom;

import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.TransformedPaint;

import java.awt.Paint;

public final class ByteAccumulator extends TransformedPaint
{
	// One row of sizes per pattern style
	private static double[][] patternSizes = new double[][] {
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   4.0, 1.0 },
		{ 4.0,   4.0, 1.0 },
		{ 4.0,   2.0, 1.0 },
		{ 4.0,   4.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 2.0,   2.0, 1.0 },
		{ 4.0,   4.0, 1.0 },
		{ 4.0,   2.0, 1.0 },
		{ 4.0,   4.0, 1.0 },
		{ 8.0,   4.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 4.0,   4.0, 1.0 },
		{ 4.0,   4.0, 1.0 },
		{ 4.0,   4.0, 1.0 },
		{ 4.0,   4.0, 1.0 },
		{ 8.0,   8.0, 2.0 },
		{ 8.0,   8.0, 2.0 },
		{ 4.8999999999999995, 4.8999999999999995, 1.0 },
		{ 4.8999999999999995, 4.8999999999999995, 1.0 },
		{ 2.0,   2.0, 1.0 },
		{ 2.0,   2.0, 1.0 },
		{ 42.0/10.0, 42.0/10.0, 2.0 },
		{ 42.0/10.0, 42.0/10.0, 2.0 },
		{ 4.0,   8.0, 1.0 },
		{ 4.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   4.0, 1.0 },
		{ 8.0, 4.5f, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 4.0,   4.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 42.0/10.0, 42.0/10.0, 1.0 },
		{ 4.0,   4.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
		{ 8.0,   8.0, 1.0 },
	};

	/**
	 * Final and created here, so each instance owns its color objects, which the constructor fills
	 * through copyInto rather than storing the caller's references.
	 */
	private final ArgbColor foreground = new ArgbColor();
	private final ArgbColor background = new ArgbColor();
	private final int patternType;

	public ByteAccumulator(int patternType, ArgbColor fg, ArgbColor bg)
	{
		this.patternType = patternType;
		fg.copyInto(foreground);
		bg.copyInto(background);
	}

	/**
	 * The result depends only on the foreground; the pattern type and background play no part in
	 * it.
	 */
	@Override
	public final Paint buildPaint()
	{
		return foreground.toColor();
	}

	@Override
	public final Object copy()
	{
		// The new instance writes into its own freshly created fields, so it shares no color
		// object with this one.
		return new ByteAccumulator(patternType,foreground.copy(),background.copy());
	}

	public final int getPatternType() { return patternType; }
	/**
	 * These getters hand out the held color objects themselves, not copies.
	 */
	public final ArgbColor getForeground() { return foreground; }
	public final ArgbColor getBackground() { return background; }
}
