/*
 * Serializes, parses and draws a metafile record of type 80 holding a bounds rectangle, an origin
 * point, clip bounds, an affine transform, flags, a clip depth, a ratio and an optional embedded
 * DIB image. write emits a 92-byte fixed body and appends image bytes only when an image is
 * present, which matches getSize. read decodes the fixed fields, checks the two DIB regions named
 * by its stored ints against the buffer, and loads them into a new BmpImage. draw then places that
 * image at origin using the clip bounds' size.
 */
package app.drawing.records;

import app.imaging.bmp.BmpImage;
import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import pdf.file.PdfPlaceholder;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class TextRecord extends EmfRecord
{
    private Point origin;
    private Rectangle clipBounds;
    private Rectangle bounds;
    private AffineTransform transform;
    private int clipDepth;
    private BmpImage fillStyle;
    private int flags;
    private int ratio;
    
    @Override
    public final int getType() {
        return 80;
    }
    
    @Override
    public final int getSize() {
        // The 92 is the fixed body: 16 bounds + 8 origin + 16 clip bounds + 24 transform + 16 for
        // four image ints + 12 for flags, clipDepth and ratio.
        return 92 + ((this.fillStyle != null) ? this.fillStyle.getByteCount() : 0);
    }
    
    @Override
    public final int write(final byte[] buffer, final int start) {
        int offset = start;
        ByteCodec.writeRectangle(buffer, offset, this.bounds); 
        offset += 16;
        ByteCodec.writeIntPoint(buffer, offset, this.origin);
        offset += 8;
        ByteCodec.writeIntPoint(buffer, offset, this.clipBounds.getLocation());
        offset += 8;
        ByteCodec.writeDimension(buffer, offset, this.clipBounds.getSize());
        offset += 8;
        ByteCodec.writeAffineTransform(buffer, offset, this.transform);
        offset += 24;
        // All four ints stay zero without an image; with one, dataOffset is its byte count and
        // imageDataOffset is that plus 84, so a 1,000-byte image writes 1000 and 1084, while limit
        // is 84.
        int dataOffset = 0;
        int imageDataOffset = 0;
        int limit = 0;
        int len = 0;
        if (this.fillStyle != null) {
            dataOffset = this.fillStyle.getByteCount();
            len = this.fillStyle.getPixelDataLength();
            imageDataOffset = dataOffset + 84;
            limit = 84;
        }      
        ByteCodec.writeInt(buffer, offset, limit);
        offset += 4;
        ByteCodec.writeInt(buffer, offset, dataOffset);
        offset += 4;
        ByteCodec.writeInt(buffer, offset, imageDataOffset);
        offset += 4;
        ByteCodec.writeInt(buffer, offset, len);
        offset += 4;
        ByteCodec.writeInt(buffer, offset, this.flags);
        offset += 4;
        ByteCodec.writeInt(buffer, offset, this.clipDepth);
        offset += 4;
        ByteCodec.writeInt(buffer, offset, this.ratio);
        offset += 4;
        // The null check lets a record without an image end right after ratio, at start + 92,
        // which is also the size getSize reports for it.
        if (this.fillStyle != null) {
            offset = this.fillStyle.writeDataTo(buffer, offset);
        }
        return offset;
    }
    
    @Override
    public final void read(final byte[] buffer, final int start, final int length) throws ChainedException, IOException {
        // Stored image offsets are counted from base, eight bytes ahead of the start position the
        // caller passes.
        final int base = start - 8;
        int offset = start;
        this.bounds = ByteCodec.readRectangle(buffer, offset);
        offset += 16;
        this.origin = ByteCodec.readPoint(buffer, offset);
        offset += 8;
        final Point loc = ByteCodec.readPoint(buffer, offset);
        offset += 8;
        final PdfPlaceholder size = ByteCodec.readDimension(buffer, offset);
        offset += 8;
        this.clipBounds = new Rectangle(loc, size);
        this.transform = ByteCodec.readAffineTransform(buffer, offset);
        offset += 24;
        final int dataOffset = ByteCodec.readInt(buffer, offset);
        offset += 4;
        final int imageDataOffset = ByteCodec.readInt(buffer, offset);
        offset += 4;
        final int len = ByteCodec.readInt(buffer, offset);
        offset += 4;
        final int dataLimit = ByteCodec.readInt(buffer, offset);
        offset += 4;
        this.flags = ByteCodec.readInt(buffer, offset);
        offset += 4;
        this.clipDepth = ByteCodec.readInt(buffer, offset);
        offset += 4;
        // The last fixed field; offset is not advanced because only the image regions, located
        // through the stored ints, remain.
        this.ratio = ByteCodec.readInt(buffer, offset);

        // Each check covers the same offset and length pair that readDib receives next, so an
        // out-of-range value raises IOException before any image bytes are read; the long cast
        // stops base plus a large stored value from wrapping.
        checkRegion(buffer, (long) base + dataOffset, imageDataOffset);
        checkRegion(buffer, (long) base + len, dataLimit);
        this.fillStyle = new BmpImage();
        this.fillStyle.readDib(buffer, base + dataOffset, imageDataOffset, base + len, dataLimit);
    }
    
    /**
     * Fails on a negative offset or size, or when offset + size, computed in long, passes
     * buffer.length; a region ending exactly at buffer.length is accepted.
     */
    private static void checkRegion(final byte[] buffer, final long offset, final int size) throws IOException {
        if (offset < 0 || size < 0 || offset + size > buffer.length) {
            throw new IOException("DIB data lies outside the record buffer");
        }
    }
    
    @Override
    protected final void draw(final RenderStack renderStack, final Metafile effectMetaFile, final int state) throws ChainedException {
        // The target takes its position from origin and only its size from clipBounds, and the
        // null last argument means no clip is applied.
        final Rectangle b = new Rectangle(this.origin, this.clipBounds.getSize());
        // 13369376 is the SRCCOPY raster operation
        renderStack.createElementOverridden(13369376, this.fillStyle.getImage(), b, null);
    }

}
