package app.render.commands;

import static app.arrays.dynamic.ObjectChecks.classOf;
import static app.arrays.dynamic.SystemStrings.concatAll;

import lib.common.geometry.Size;
import lib.common.model.BaseValue;
import lib.common.model.ReferenceHolder;
import app.dex.util.access.TypeUtil;
import app.jpeg.convert.Converters;
import app.exceptions.ArgumentRangeException;
import app.color.input.ColorSource;

public class WmfSelectPaletteRenderer extends DrawCommand {

	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
		ReferenceHolder rtse = TypeUtil.castTo(item, ReferenceHolder.class);
		if (rtse != null) {
			// Unlike the point commands, cell is ignored. The holder's point is wrapped as a Size,
			// converted by Converters.toIntPoint and set as the viewport extent.
			Size parentSize = new Size(rtse.getPoint());
			dev.getConverter().getLayout().transferSize(Converters.toIntPoint(parentSize));
		} else {
			throw new ArgumentRangeException(concatAll(classOf(this).getName(), " don't render object ", classOf(item).getName()));
		}
	}
}
