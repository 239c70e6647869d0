/*
 * Reads a two-level array of nodes from the GridHolder. In hit-test mode every node is handed to
 * the source row by row and nothing is drawn; otherwise the groups are converted to double point
 * groups and added to the overlay as polylines.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.GridHolder;
import lib.common.geometry.Point2;
import app.color.input.ColorSource;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.jpeg.convert.BaseMapOverlay;
import app.jpeg.convert.PointConverter;

/**
 * Adds polyline groups from a GridHolder; in hit-test mode each node is reported.
 */

public class GridCommand  extends DrawCommand{
    public GridCommand() {
        super();
    }
    
    @Override
    public void apply(BaseValue b, boolean ishittest, ColorSource graphic ) {
        GridHolder t=TypeUtil.findOfType(b, GridHolder.class);
        if (t==null){
            // Values without a GridHolder are rejected with ArgumentRangeException.
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(),
                    " don't render object ",ObjectChecks.classOf(b).getName()));
        }
        Point2[][] phandles=t.getNodes();
        // Rows may differ in length; the inner loop uses each row's own length, so rows of lengths
        // 2 and 3 give five setHandler calls.
        if(ishittest){
            for (int k = 0; k < phandles.length; k++) {
                for (int k1 = 0; k1 < phandles[k].length; k1++) {            
                    Point2 pt=phandles[k][k1];
                    graphic.setHandler(pt);
                }
            }
            return;
        }        
        BaseMapOverlay base = graphic.getConverter();
        base.addPolylineGroups(PointConverter.fromDoublePointGroups(phandles));
    }
    
}
