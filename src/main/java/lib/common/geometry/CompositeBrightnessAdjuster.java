/*
 * Passes each brightness value to every handler in children.adjusters in list order; an empty list
 * makes the call do nothing.
 */
package lib.common.geometry;

import app.imaging.core.lib.internal.common.processing.BrightnessHandler;

final class CompositeBrightnessAdjuster extends BrightnessHandler
{
	private AdjusterGroup children;
	
	CompositeBrightnessAdjuster(AdjusterGroup children)
	{
		this.children = children;
	}
	@Override
	public final void setBrightness(final int value)
	{
		for (BrightnessHandler child : children.adjusters)
		{
			child.setBrightness(value);
		}
	}
}
