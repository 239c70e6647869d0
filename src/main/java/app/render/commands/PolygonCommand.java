/*
 * Takes the point array of the CellArray and either reports each point to the source, in hit-test
 * mode, or converts the points to doubles and adds them to the converter as one polygon. The two
 * modes are exclusive: hit testing returns before anything is drawn.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.CellArray;
import lib.common.geometry.Point2;
import app.color.input.ColorSource;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.jpeg.convert.PointConverter;

/**
 * Adds a polygon from a CellArray; in hit-test mode each point is reported.
 */

public class PolygonCommand  extends DrawCommand{
    public PolygonCommand() {
        super();
    }
    
    @Override
    public void apply(BaseValue b,  boolean ishittest, ColorSource graphic) {
        CellArray t=TypeUtil.findOfType(b, CellArray.class);
        if (t==null){
            // A value with no CellArray throws ArgumentRangeException naming both classes.
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(),
                    " don't render object ",ObjectChecks.classOf(b).getName()));
        }
        
        Point2[] phandles=t.getCells();
        if(ishittest){
            for (int k = 0; k < phandles.length; k++) {
                Point2 pt = phandles[k];
                graphic.setHandler(pt);
            }
            return;
        }        
        graphic.getConverter().addPolygon(PointConverter.fromDoublePoints(phandles));
    }
    
}
