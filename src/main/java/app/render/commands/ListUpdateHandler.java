package app.render.commands;

import static app.arrays.dynamic.ObjectChecks.classOf;
import static app.arrays.dynamic.SystemStrings.concatAll;

import lib.common.model.BaseValue;
import lib.common.model.ObjectHolder;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.color.input.ColorSource;

/**
 * Stores the region of the record in the object table under the record's index.
 */
public class ListUpdateHandler extends DrawCommand {

	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
		ObjectHolder holder = TypeUtil.castTo(item, ObjectHolder.class);
		if (holder != null) {
			dev.getConverter().getState().putObject(holder.getValue(), holder.getPlayer());
		} else {
			throw new ArgumentRangeException(concatAll(classOf(this).getName(), " don't render object ", classOf(item).getName()));
		}
	}
}
