/*
 * Plays a polygon record by passing the inherited point array to the renderer as one polyline,
 * then running base playback; reading, writing and sizing all come from PointArrayRecord.
 */
package ui.tag.record;

import java.awt.Point;
import lookup.exception.ChainedException;
import app.image.metafile.Metafile;
import render.graphics.GraphicsRenderer;

public final class PolygonRecord2 extends PointArrayRecord {


    public PolygonRecord2() {
    }

    public PolygonRecord2(Point[] aPoints) {
        super(aPoints);
    }

    @Override
    public final int getType() {
        return 804;
    }

    @Override
    public final void playOn(GraphicsRenderer aDevice, Metafile aImage, int aIndex) throws ChainedException {
        aDevice.drawSinglePolyline(this.points);
        super.playOn(aDevice, aImage, aIndex);
    }
}
