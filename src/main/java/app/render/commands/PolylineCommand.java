/*
 * Reads a TimedPair; hit testing reports just its region and returns, while drawing adds a
 * polyline overlay built from the region, the second element and the first point, then updates the
 * view at the first point lifted to three dimensions.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.TimedPair;
import lib.common.geometry.Point2;
import app.color.input.ColorSource;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.jpeg.convert.BaseMapOverlay;

/**
 * Adds a polyline overlay from a TimedPair and updates the view; in hit-test
 * mode only the region is reported.
 */

public class PolylineCommand  extends DrawCommand{
    public PolylineCommand() {
        super();
    }

    @Override
    public void apply(BaseValue b, boolean ishittest, ColorSource graphic) {
        TimedPair t=TypeUtil.findOfType(b, TimedPair.class);
        if (t==null){
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(),
                    " don't render object ",ObjectChecks.classOf(b).getName()));
        }

        if(ishittest){
            graphic.setOptions(t.getRegion());
            return;
        }

        Point2 firstplace=t.getFirst();
        BaseMapOverlay base = graphic.getConverter();
        // The first point is used twice: as the third overlay argument and, after Point2.toPoint3,
        // as the updateView argument.
        base.addPolylineOverlay(t.getRegion(), t.getSecond(), firstplace);
        base.updateView(Point2.toPoint3(firstplace));
    }
}
