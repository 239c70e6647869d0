/*
 * Handles a TableLeaf's point by the cell flag. With cell set, the point only goes to the device
 * handler. Otherwise the converter draws a line from its current map view position to the point
 * and then moves the view to that point.
 */
package app.render.commands;

import static app.arrays.dynamic.ObjectChecks.classOf;
import static app.arrays.dynamic.SystemStrings.concatAll;

import lib.common.geometry.Point2;
import lib.common.model.BaseValue;
import lib.common.model.TableLeaf;
import app.dex.util.access.TypeUtil;
import app.jpeg.convert.BaseMapOverlay;
import app.exceptions.ArgumentRangeException;
import app.color.input.ColorSource;

public class WmfSetOriginRenderer extends DrawCommand {
	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
			TableLeaf rtse = TypeUtil.castTo(item, TableLeaf.class);
			if (rtse != null) {
				Point2 point = rtse.getPoint();
			// The cell branch leaves the converter alone, so no line is drawn and the view stays
			// where it is.
			if (cell) {
				dev.setHandler(point);
			} else {
				BaseMapOverlay devConverter = dev.getConverter();
				// The line is added before updateView, so it starts at the map view position from before
				// this command moves the view.
				devConverter.addLine(devConverter.getMapView().getPosition(), Point2.toPointF(point));
				devConverter.updateView(Point2.toPointF(point));
			}
		} else {
			throw new ArgumentRangeException(concatAll(classOf(this).getName(), " don't render object ", classOf(item).getName()));
		}
	}
}
