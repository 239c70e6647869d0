package app.drawing.records;

import app.office.graphics.vector.emf.core.base.EmfRecord;
import app.imaging.bmp.BmpImage;
import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import app.image.metafile.Metafile;
import render.graphics.RenderStack;
import java.awt.Dimension;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * Record of type 81: a bitmap drawn from one region into another.
 */
public final class ShapeRecord extends EmfRecord {

    /**
     * The header rectangle.
     */
    private Rectangle header;
    /**
     * The frame.
     */
    private Rectangle frame;
    /**
     * The bounds.
     */
    private Rectangle bounds;
    /**
     * The lineMode.
     */
    private int lineMode;
    /**
     * The mode.
     */
    private int mode;
    /**
     * The child.
     */
    private BmpImage child;

    @Override
    public final int getType() {

        return 81;
    }

    /**
     * Returns the length of the record, including the bitmap.
     * 
     * @return Length of the record.
     */
    @Override
    public final int getSize() {

        // The 72 fixed bytes are the header, two points, a size, four bitmap fields, the two modes
        // and the frame size. An absent bitmap adds nothing to the length.
        return 72
                + (this.child != null ? this.child.getByteCount() : 0);
    }

    /**
     * Reads the record from the given bytes.
     * 
     * @param source
     *            The bytes to read from.
     * 
     * @param offset
     *            Offset of the record data.
     */
    @Override
    public final void read(final byte[] source, final int offset,
            final int limit) throws ChainedException, IOException {
        int pt = offset;
        // Bitmap offsets count from eight bytes before the record data.
        final int offsetBase = offset - 8;
        this.header = ByteCodec.readRectangle(source, pt);
        pt += 16;

        final Point lineBegin = ByteCodec.readPoint(source, pt);
        pt += 8;
        final Point lineEnd = ByteCodec.readPoint(source, pt);
        pt += 8;

        final Dimension size = ByteCodec.readDimension(source, pt);
        pt += 8;

        // The bounds pair the second point with the first size. The frame pairs the first point
        // with the size read last, and write keeps the same pairing.
        this.bounds = new Rectangle(lineEnd, size);

        final int leftOffset = ByteCodec.readInt(source, pt);
        pt += 4;
        final int leftSize = ByteCodec.readInt(source, pt);
        pt += 4;
        final int leftScanlineOffset = ByteCodec.readInt(source, pt);
        pt += 4;
        final int leftScanlineSize = ByteCodec.readInt(source, pt);
        pt += 4;

        this.lineMode = ByteCodec.readInt(source, pt);
        pt += 4;

        this.mode = ByteCodec.readInt(source, pt);
        pt += 4;

        final Dimension frameSize = ByteCodec.readDimension(source, pt);

        this.frame = new Rectangle(lineBegin, frameSize);

        // The region is checked before the child is built, so a rejected record throws IOException
        // and keeps the previous child.
        checkRange(source, (long) offsetBase + leftOffset, leftSize);
        checkRange(source, (long) offsetBase + leftScanlineOffset,
                leftScanlineSize);

        final BmpImage l = this.child = new BmpImage();
        l.readDib(source, offsetBase + leftOffset, leftSize, offsetBase
                + leftScanlineOffset, leftScanlineSize);
    }

    /**
     * Ensures that a bitmap region lies within the given bytes.
     */
    private static void checkRange(final byte[] source, final long start,
            final int size) throws IOException {
        // Because start is a long, start + size cannot wrap past the bound check.
        if (start < 0 || size < 0 || start + size > source.length) {
            throw new IOException("Bitmap data out of range");
        }
    }

    /**
     * Writes the record to the given bytes.
     * 
     * @param target
     *            The bytes to write to.
     * 
     * @param offset
     *            Offset to write the record data to.
     * 
     * @return Offset after the written data.
     */
    @Override
    public final int write(final byte[] target, final int offset) {
        int pt = offset;
        ByteCodec.writeRectangle(target, pt, this.header);
        pt += 16;

        ByteCodec.writeIntPoint(target, pt, this.frame.getLocation());
        pt += 8;

        ByteCodec.writeIntPoint(target, pt, this.bounds.getLocation());
        pt += 8;

        ByteCodec.writeDimension(target, pt, this.bounds.getSize());
        pt += 8;

        int leftOffset = 0;
        int leftSize = 0;
        int leftScanlineSize = 0;
        int leftScanlineOffset = 0;

        BmpImage l = this.child;
        if (l != null) {
            // The bitmap sits right after the 72 fixed bytes, which is 80 counted from eight bytes
            // before the record data. Its pixel data follows that block, so a 40-byte block puts
            // it at 120.
            leftSize = l.getPixelDataOffset();
            leftScanlineSize = l.getPixelDataLength();
            leftScanlineOffset = leftSize + 80;
            leftOffset = 80;
        }

        // The field order must match read: four bitmap fields, the line mode, the mode, then the
        // frame size last.
        ByteCodec.writeInt(target, pt, leftOffset);
        pt += 4;
        ByteCodec.writeInt(target, pt, leftSize);
        pt += 4;
        ByteCodec.writeInt(target, pt, leftScanlineOffset);
        pt += 4;
        ByteCodec.writeInt(target, pt, leftScanlineSize);
        pt += 4;

        ByteCodec.writeInt(target, pt, this.lineMode);
        pt += 4;

        ByteCodec.writeInt(target, pt, this.mode);
        pt += 4;

        ByteCodec.writeDimension(target, pt, this.frame.getSize());
        pt += 8;

        return this.child.writeDataTo(target, pt);
    }

    /**
     * Draws the bitmap from the frame into the bounds.
     */
    @Override
    protected final void draw(final RenderStack renderer,
            final Metafile metafile, final int index) throws ChainedException {
        // The mode goes to the renderer unchanged. The frame is the source region and the bounds
        // are the target.
        renderer.drawImageRegion(this.mode, this.child.getImage(), this.frame,
                this.bounds);
    }
}
