/*
 * Reads, writes and plays a rounded-rectangle record whose two 16-bit corner sizes come before the
 * rectangle data that RectangleField handles.
 */
package ui.tag.record;

import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import app.codec.field.RectangleField;
import app.image.metafile.Metafile;
import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

public final class RoundRectRecord extends RectangleField {
    private short cornerHeight;
    private short cornerWidth;
    

    @Override
    public final int getType() {
        return 1564;
    }

    /**
     * The 4 extra bytes are the two corner shorts that come ahead of the inherited rectangle.
     */
    @Override
    public final int getSize() {
        return super.getSize() + 4;
    }

    @Override
    public final int fillBuffer(byte[] aBuffer, int aPos) {
        ByteCodec.writeShort(aBuffer, aPos, this.cornerHeight);
        ByteCodec.writeShort(aBuffer, aPos + 2, this.cornerWidth);
        return super.fillBuffer(aBuffer, aPos + 4);
    }

    @Override
    public final void playOn(GraphicsRenderer aDevice, Metafile aImage, int aIndex) throws ChainedException {
        // cornerWidth and cornerHeight serve as the arc width and arc height of the rounded
        // corners.
        RoundRectangle2D.Float vShape = new RoundRectangle2D.Float(
                this.rect.x, this.rect.y, this.rect.width, this.rect.height, this.cornerWidth, this.cornerHeight);
        aDevice.fillShapeIfVisible(vShape);
        // When the renderer reports that the current color matches the background, the shape is
        // also appended to the renderer after the fill.
        if (aDevice.isSameColorAsBackground()) {
            aDevice.appendShape(vShape);
        }
        super.playOn(aDevice, aImage, aIndex);
    }

    @Override
    public final void readFrom(byte[] aBuffer, int aPos, int aLimit) throws ChainedException, IOException {
        // Corner height is stored first, matching the order fillBuffer writes, and the rectangle
        // data starts 4 bytes later.
        this.cornerHeight = ByteCodec.readShort(aBuffer, aPos);
        this.cornerWidth = ByteCodec.readShort(aBuffer, aPos + 2);
        super.readFrom(aBuffer, aPos + 4, aLimit);
    }

}
