/*
 * Reads, writes and plays a record that fills a region held in one renderer slot with the brush
 * held in another slot. The data is two 16-bit slot indices, brush first and region second, which
 * makes up the 4 bytes that dataLength reports.
 */
package ui.tag.record;

import java.io.IOException;
import app.codec.field.BaseField;
import app.font.spec.WmfRegion;
import app.image.metafile.Metafile;
import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

public final class PaintRegionRecord extends BaseField {

    private short brushIndex;
    private short regionIndex;

    @Override
    public final int dataLength() {
        return 4;
    }

    @Override
    public final int getType() {
        return 552;
    }

    @Override
    public final int fillBuffer(byte[] aBuffer, int aPos) {
        ByteCodec.writeShort(aBuffer, aPos, this.brushIndex);
        ByteCodec.writeShort(aBuffer, aPos + 2, this.regionIndex);
        return aPos + 4;
    }

    @Override
    public final void playOn(GraphicsRenderer aDevice, Metafile aImage, int aIndex) throws ChainedException {
        // A missing region slot aborts playback with an exception instead of drawing nothing.
        WmfRegion vShape = aDevice.getFontSlot(this.regionIndex);
        if (vShape == null) {
            throw new ChainedException("MetafileImage broken.");
        }
        // The brush is selected inside a pushed state and dropped afterwards, so the renderer's
        // current selection is unchanged for the next record.
        aDevice.pushState();
        aDevice.applyObjectSlot(this.brushIndex);
        aDevice.fillShapeIfVisible(vShape);
        aDevice.restoreState(-1);
        super.playOn(aDevice, aImage, aIndex);
    }

    @Override
    public final void readFrom(byte[] aBuffer, int aPos, int aLimit) throws ChainedException, IOException {
        this.brushIndex = ByteCodec.readShort(aBuffer, aPos);
        this.regionIndex = ByteCodec.readShort(aBuffer, aPos + 2);
    }
}
