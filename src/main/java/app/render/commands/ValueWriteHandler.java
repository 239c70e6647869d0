package app.render.commands;

import static app.arrays.dynamic.ObjectChecks.classOf;
import static app.arrays.dynamic.SystemStrings.concatAll;

import lib.common.model.BaseValue;
import lib.common.model.SlotPair;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.color.input.ColorSource;

/**
 * Draws a pie slice of the ellipse in the record's area.
 */
public class ValueWriteHandler extends DrawCommand {

	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
		SlotPair pair = TypeUtil.castTo(item, SlotPair.class);
		if (pair != null) {
			// The end radial is read first, so the back point starts the slice and the front point
			// ends it.
			if (cell) {
				dev.setOptions(pair.getArea());
			} else {
				dev.getConverter().addBoundedPoint(pair.getArea(), pair.getBack(), pair.getFront());
			}
		} else {
			throw new ArgumentRangeException(concatAll(classOf(this).getName(), " don't render object ", classOf(item).getName()));
		}
	}
}
