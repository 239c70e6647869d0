/*
 * Reads, writes and plays a record that paints a frame around a stored region. Its four 16-bit
 * fields are the frame's two dimensions and two renderer slot indices, one for the region and one
 * for the brush. Playback widens the region outline into a band by stroking it with a pen sized
 * from the frame dimensions. It then fills that band with the brush inside a pushed renderer
 * state.
 */
package ui.tag.record;

import java.awt.BasicStroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;
import app.codec.field.BaseField;
import app.font.spec.WmfRegion;
import app.image.metafile.Metafile;
import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import pdf.file.PdfPlaceholder;
import render.graphics.GraphicsRenderer;

public final class FrameRegionRecord extends BaseField {

    /**
     * Frame height and width; readFrom builds it from the first two shorts, and fillBuffer writes
     * height first, then width.
     */
    private PdfPlaceholder frameSize;
    private short regionIndex;
    private short brushIndex;

    @Override
    public final int getType() {
        return 1065;
    }

    @Override
    public final int fillBuffer(byte[] aBuffer, int aPos) {
        ByteCodec.writeShort(aBuffer, aPos, (short) this.frameSize.height);
        ByteCodec.writeShort(aBuffer, aPos += 2, (short) this.frameSize.width);
        ByteCodec.writeShort(aBuffer, aPos += 2, this.brushIndex);
        ByteCodec.writeShort(aBuffer, aPos += 2, this.regionIndex);
        return aPos + 2;
    }

    @Override
    public final void playOn(GraphicsRenderer aDevice, Metafile aImage, int aIndex) throws ChainedException {
        // Looks up the region in the renderer's slot table; an empty slot stops playback with an
        // exception rather than drawing nothing.
        WmfRegion vImageFont = aDevice.getFontSlot(this.regionIndex);
        if (vImageFont == null) {
            throw new ChainedException("MetafileImage broken.");
        }
        double vStrokeSize = 1.0;
        double vScale = 1.0;
        float aPenSize;
        // The pen size is the larger frame dimension, and the ratio of the two sizes stretches the
        // other axis. For width 4 and height 2, the pen is 4 and y is scaled by 2 before stroking
        // and by 0.5 afterwards.
        if (this.frameSize.width > this.frameSize.height) {
            aPenSize = this.frameSize.width;
            vStrokeSize = ((float) this.frameSize.width / (float) this.frameSize.height);
        } else {
            aPenSize = this.frameSize.height;
            vScale = ((float) this.frameSize.height / (float) this.frameSize.width);
        }
        // Stroke the outline where the pen is square, then scale the result back.
        Area vArea = new Area(vImageFont);
        AffineTransform vTransform = AffineTransform.getScaleInstance(vScale, vStrokeSize);
        PathIterator vIt = vArea.getPathIterator(vTransform);
        // The pen has butt caps and miter joins, and its width is the larger frame dimension, so
        // the stroked shape is a band of that total width centred on the outline in the stretched
        // space.
        BasicStroke vStroke = new BasicStroke(aPenSize, 0, 0);
        // Rebuilds the scaled outline as a path that keeps the region's winding rule.
        GeneralPath vPath = new GeneralPath(vIt.getWindingRule());
        vPath.append(vIt, false);
        vIt = vStroke.createStrokedShape(vPath)
                .getPathIterator(AffineTransform.getScaleInstance(1.0 / vScale, 1.0 / vStrokeSize));
        vPath = new GeneralPath(vIt.getWindingRule());
        vPath.append(vIt, false);
        // The brush slot is applied only inside a pushed state, which is restored after the fill,
        // so the brush choice does not carry over to later records.
        aDevice.pushState();
        aDevice.applyObjectSlot(this.brushIndex);
        aDevice.fillShapeIfVisible(vPath);
        aDevice.restoreState(-1);
        super.playOn(aDevice, aImage, aIndex);
    }

    @Override
    public final void readFrom(byte[] aBuffer, int aPos, int aLimit) throws ChainedException, IOException {
        short vDiameterX = ByteCodec.readShort(aBuffer, aPos);
        short vDiameterY = ByteCodec.readShort(aBuffer, aPos += 2);
        this.frameSize = new PdfPlaceholder(vDiameterY, vDiameterX);
        this.brushIndex = ByteCodec.readShort(aBuffer, aPos += 2);
        this.regionIndex = ByteCodec.readShort(aBuffer, aPos += 2);
    }

    @Override
    public final int dataLength() {
        return 8;
    }
}
