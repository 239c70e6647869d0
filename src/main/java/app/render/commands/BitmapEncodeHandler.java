package app.render.commands;

import static app.arrays.dynamic.ObjectChecks.classOf;
import static app.arrays.dynamic.SystemStrings.concatAll;

import lib.common.model.BaseValue;
import lib.common.model.BufferRecord;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.color.input.ColorSource;

/**
 * Stores the pattern bitmap of the record in the object table under the record's value.
 */
public class BitmapEncodeHandler extends DrawCommand {
	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
		BufferRecord record = TypeUtil.castTo(item, BufferRecord.class);
		if (record != null) {
			dev.getConverter().getState().putObject(record.getValue(), record.getBuffer());
		} else {
			throw new ArgumentRangeException(concatAll(classOf(this).getName(), " don't render object ", classOf(item).getName()));
		}
	}
}
