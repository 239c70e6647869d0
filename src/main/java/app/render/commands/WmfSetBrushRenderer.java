package app.render.commands;

import static app.arrays.dynamic.ObjectChecks.classOf;
import static app.arrays.dynamic.SystemStrings.concatAll;

import lib.common.model.BaseValue;
import lib.common.model.Weight;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.color.input.ColorSource;

public class WmfSetBrushRenderer extends DrawCommand {
	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
		Weight rise = TypeUtil.castTo(item, Weight.class);
		if (rise != null) {
			int cz = rise.getWeight();
			// The weight goes unchanged to the layout as the background color. Items castTo does not return
			// as Weight throw ArgumentRangeException naming both classes.
			dev.getConverter().getLayout().setColor(cz);
		} else {
			throw new ArgumentRangeException(concatAll(classOf(this).getName(), " don't render object ", classOf(item).getName()));
		}
	}
}
