package app.render.commands;

import static app.arrays.dynamic.ObjectChecks.classOf;
import static app.arrays.dynamic.SystemStrings.concatAll;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Size;
import lib.common.model.BaseValue;
import lib.common.model.ShortRecord;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.color.input.ColorSource;

public class WmfBitBltRenderer extends DrawCommand {

	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
		ShortRecord record = TypeUtil.castTo(item, ShortRecord.class);
		if (record != null) {
			// With cell set, only a rectangle at the tail, sized by level and mode, goes to the
			// device options.
			if (cell) {
				dev.setOptions(new IntRectangle(record.getTail(), new Size(record.getLevel(), record.getMode())));
			} else {
				// Otherwise the same tail, level and mode, plus rate and the head's X and Y, go to
				// drawRecordPath with both object arguments null.
				dev.getConverter().drawRecordPath(null, record.getTail().getX(), record.getTail().getY(), record.getLevel(), record.getMode(), record.getRate(), record.getHead().getX(), record.getHead().getY(), null, 0, 2);
			}
		} else {
			throw new ArgumentRangeException(concatAll(classOf(this).getName(), " don't render object ", classOf(item).getName()));
		}
	}
}
