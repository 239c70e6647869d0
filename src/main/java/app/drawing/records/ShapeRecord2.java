/*
 * Serializes, parses and draws a metafile record of type 77 that holds a bounds rectangle, a
 * frame, a clip rectangle, a depth, an affine transform, a color, a ratio and an embedded DIB
 * image. write lays the fixed fields out in a 100-byte body and then appends the image bytes, and
 * getSize reports the same total so a buffer can be sized before writing. read decodes the fixed
 * fields, checks the stored DIB regions against the buffer and loads them into a new BmpImage.
 * draw hands that image to the RenderStack, so it needs fillStyle set, for example by read, before
 * it runs.
 */
package app.drawing.records;

import app.imaging.bmp.BmpImage;
import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import java.awt.Dimension;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class ShapeRecord2 extends EmfRecord
{
    /**
     * Stored as one int right after the frame; draw passes it as the first argument of
     * createElementOverridden.
     */
    private int depth;
    private Rectangle bounds;
    private Rectangle frame;
    private AffineTransform transform;
    private Rectangle clipRect;
    private BmpImage fillStyle;
    private int ratio;
    private Color color;
    
    @Override
    public final int getType() {
        return 77;
    }
    
    @Override
    public final int getSize() {
        // The 100 is the fixed body that write emits: 16 bounds + 8 frame origin + 8 frame size +
        // 4 depth + 8 clip origin + 24 transform + 4 color + 4 ratio + 16 for four offset ints + 8
        // clip size.
        return 100 + ((this.fillStyle != null) ? this.fillStyle.getByteCount() : 0);
    }
    
    @Override
    public final int write(final byte[] buffer, final int start) {
        int offset = start;
        ByteCodec.writeRectangle(buffer, offset, this.bounds); 
        offset += 16;
        ByteCodec.writeIntPoint(buffer, offset, this.frame.getLocation());
        offset += 8;
        ByteCodec.writeDimension(buffer, offset, this.frame.getSize());
        offset += 8;
        ByteCodec.writeInt(buffer, offset, this.depth);
        offset += 4;
        ByteCodec.writeIntPoint(buffer, offset, this.clipRect.getLocation());
        offset += 8;
        ByteCodec.writeAffineTransform(buffer, offset, this.transform);
        offset += 24;
        ByteCodec.writeColor(buffer, offset, this.color);
        offset += 4;
        ByteCodec.writeInt(buffer, offset, this.ratio);
        offset += 4;
        // These four ints stay zero without an image; with one, pixelOffset is 108 and dataOffset
        // is 108 plus the header length, so a 40-byte header gives 148.
        int dataOffset = 0;
        int pixelOffset = 0;
        int headerLen = 0;
        int pixelLen = 0;
        if (this.fillStyle != null) {
            headerLen = this.fillStyle.getPixelDataOffset();
            pixelLen = this.fillStyle.getPixelDataLength();
            dataOffset = headerLen + 108;
            pixelOffset = 108;
        }      
        ByteCodec.writeInt(buffer, offset, pixelOffset);
        offset += 4;
        ByteCodec.writeInt(buffer, offset, headerLen);
        offset += 4;
        ByteCodec.writeInt(buffer, offset, dataOffset);
        offset += 4;
        ByteCodec.writeInt(buffer, offset, pixelLen);
        offset += 4;
        ByteCodec.writeDimension(buffer, offset, this.clipRect.getSize());
        offset += 8; 
        // Image bytes follow the 100-byte fixed body directly, and the position writeDataTo
        // returns is the end offset handed back to the caller.
        offset = this.fillStyle.writeDataTo(buffer, offset);        
        return offset;
    }
    
    @Override
    public final void read(final byte[] buffer, final int start, final int length) throws ChainedException, IOException {
        // Offsets stored in the record are counted from base, eight bytes before the start the
        // caller passes, not from start itself.
        final int base = start - 8;
        int offset = start;
        this.bounds = ByteCodec.readRectangle(buffer, offset);
        offset += 16;
        final Point loc = ByteCodec.readPoint(buffer, offset);
        offset += 8;
        final Dimension size = ByteCodec.readDimension(buffer, offset);
        offset += 8;
        this.frame = new Rectangle(loc, size);
        this.depth = ByteCodec.readInt(buffer, offset);
        offset += 4;
        final Point loc1 = ByteCodec.readPoint(buffer, offset);
        offset += 8;
        this.transform = ByteCodec.readAffineTransform(buffer, offset);
        offset += 24;
        this.color = ByteCodec.readColor(buffer, offset);
        offset += 4;
        this.ratio = ByteCodec.readInt(buffer, offset);
        offset += 4;
        final int dataOffset = ByteCodec.readInt(buffer, offset);
        offset += 4;
        final int pixelOffset = ByteCodec.readInt(buffer, offset);
        offset += 4;
        final int dataLimit = ByteCodec.readInt(buffer, offset);
        offset += 4;
        final int len = ByteCodec.readInt(buffer, offset);
        offset += 4;
        final Dimension dim = ByteCodec.readDimension(buffer, offset);
        // The clip rectangle joins the point read before the transform with this trailing size;
        // offset is not advanced because no fixed field follows.
        this.clipRect = new Rectangle(loc1, dim);

        // Both regions are checked before readDib, so bad offsets or lengths raise IOException;
        // the long cast keeps base plus a stored offset near Integer.MAX_VALUE from wrapping to a
        // small or negative int.
        checkRegion(buffer, (long) base + dataOffset, pixelOffset);
        checkRegion(buffer, (long) base + dataLimit, len);
        this.fillStyle = new BmpImage();
        this.fillStyle.readDib(buffer, base + dataOffset, pixelOffset, base + dataLimit, len);
    }
    
    /**
     * Rejects a negative offset, a negative size, or a region ending past buffer.length; the sum
     * is taken in long, so offset 2,147,483,000 with size 1,000 fails the check instead of
     * overflowing.
     */
    private static void checkRegion(final byte[] buffer, final long offset, final int size) throws IOException {
        if (offset < 0 || size < 0 || offset + size > buffer.length) {
            throw new IOException("DIB data lies outside the record buffer");
        }
    }
    
    @Override
    protected final void draw(final RenderStack renderStack, final Metafile effectMetaFile, final int state) throws ChainedException {
        // The image is placed in frame and limited to clipRect, with depth in the argument slot
        // where TextRecord passes a raster operation.
        renderStack.createElementOverridden(this.depth, this.fillStyle.getImage(), this.frame, this.clipRect);
    }
}
