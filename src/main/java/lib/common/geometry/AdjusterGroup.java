package lib.common.geometry;

import app.imaging.core.lib.internal.common.processing.BrightnessHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The brightness adjusters that a CompositeBrightnessAdjuster drives together, in order.
 */
final class AdjusterGroup
{
	final List<BrightnessHandler> adjusters = new ArrayList<BrightnessHandler>();
}
