/*
 * Selects a stored object in the converter state by the integer an IntProperty item holds, with
 * cell ignored. Any item for which castTo returns null throws ArgumentRangeException.
 */
package app.render.commands;

import static app.arrays.dynamic.ObjectChecks.classOf;
import static app.arrays.dynamic.SystemStrings.concatAll;

import lib.common.model.BaseValue;
import lib.common.model.IntProperty;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.color.input.ColorSource;

public class WmfSetColorRenderer extends DrawCommand {

	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
		IntProperty ctor = TypeUtil.castTo(item, IntProperty.class);
		if (ctor != null) {
			int gridLevel = ctor.getValue();
			// The value goes unchanged to selectObject as the index, and nothing here checks its
			// range.
			dev.getConverter().getState().selectObject(gridLevel);
		} else {
			throw new ArgumentRangeException(concatAll(classOf(this).getName(), " don't render object ", classOf(item).getName()));
		}
	}
}
