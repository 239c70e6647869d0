package app.render.commands;

import static app.arrays.dynamic.ObjectChecks.classOf;
import static app.arrays.dynamic.SystemStrings.concatAll;

import lib.common.geometry.Point2;
import lib.common.model.BaseValue;
import lib.common.model.Effect;
import app.dex.util.access.TypeUtil;
import app.jpeg.convert.BaseMapOverlay;
import app.exceptions.ArgumentRangeException;
import app.color.input.ColorSource;

public class WmfSetFontRenderer extends DrawCommand {

	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
		Effect queue = TypeUtil.castTo(item, Effect.class);
		if (queue != null) {
			Point2 point2 = queue.getPoint();
			// With cell set the point is only given to the handler. Otherwise it becomes the
			// converter's current position, and the handler is left alone.
			if (cell) {
				dev.setHandler(point2);
			} else {
				BaseMapOverlay devConverter = dev.getConverter();
				devConverter.updateView(Point2.toPointF(point2));
			}
		} else {
			throw new ArgumentRangeException(concatAll(classOf(this).getName(), " don't render object ", classOf(item).getName()));
		}
	}
}
