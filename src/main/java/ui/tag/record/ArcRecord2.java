/*
 * Plays an arc record: the renderer's current arc mode picks the shape that the inherited arcFor
 * builds from the stored rectangle and points. That shape is appended to the renderer, and then
 * base playback runs.
 */
package ui.tag.record;

import java.awt.Point;
import java.awt.Rectangle;
import lookup.exception.ChainedException;
import app.image.metafile.Metafile;
import render.graphics.GraphicsRenderer;

public final class ArcRecord2 extends AngledArcRecord {


    public ArcRecord2() {
    }

    public ArcRecord2(Rectangle aRect, Point aEnd, Point aStart) {
        super(aRect, aEnd, aStart);
    }

    @Override
    public final int getType() {
        return 2071;
    }

    @Override
    public final void playOn(GraphicsRenderer aDevice, Metafile aImage, int aIndex) throws ChainedException {
        aDevice.appendShape(this.arcFor(aDevice.getState().getArcMode(), 0));
        super.playOn(aDevice, aImage, aIndex);
    }
}
