/*
 * Routes a DualRefHolder's rectangle by the cell flag. With cell set, the rectangle becomes the
 * device options. Otherwise the converter adds a line bounded by that rectangle, running from the
 * holder's start to its end.
 */
package app.render.commands;

import static app.arrays.dynamic.ObjectChecks.classOf;
import static app.arrays.dynamic.SystemStrings.concatAll;

import lib.common.model.BaseValue;
import lib.common.model.DualRefHolder;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.color.input.ColorSource;

public class WmfExtTextOutRenderer extends DrawCommand {

	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
		DualRefHolder holder = TypeUtil.castTo(item, DualRefHolder.class);
		if (holder != null) {
			if (cell) {
				dev.setOptions(holder.getRect());
			} else {
				dev.getConverter().addBoundedLine(holder.getRect(), holder.getStart(), holder.getEnd());
			}
		} else {
			// The exception message names this class and the item's class.
			throw new ArgumentRangeException(concatAll(classOf(this).getName(), " don't render object ", classOf(item).getName()));
		}
	}
}
