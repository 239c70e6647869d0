/*
 * Parses, serializes and draws a record made of a header rectangle, three corner points, a bounds
 * rectangle with an affine transform, a color, flags, an origin, an order value and two bitmaps.
 * The read method takes fixed-width fields in sequence, checks every bitmap region against the
 * source array, loads both bitmaps and then precomputes the transformed corners of the bounds. The
 * draw method uses those precomputed points, so read must run before draw. The write method emits
 * the same field layout and places the bitmap data after it, deriving each offset from the
 * bitmaps' own lengths.
 */
package app.drawing.records;

import app.office.graphics.vector.emf.core.base.EmfRecord;
import app.imaging.bmp.BmpImage;
import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import app.image.metafile.Metafile;
import render.graphics.RenderStack;
import java.awt.Dimension;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.IOException;

/**
 * Record of type 79: two bitmaps and the three corner points onto which the
 * first bitmap is drawn warped.
 */
public final class CompositeRecord extends EmfRecord {

    /**
     * The header rectangle.
     */
    private Rectangle header;
    /**
     * The corners.
     */
    private Point[] corners = new Point[3];
    /**
     * The bounds.
     */
    private Rectangle bounds;
    /**
     * The transform.
     */
    private AffineTransform transform;
    /**
     * The color.
     */
    private Color color;
    /**
     * The flags.
     */
    private int flags;
    /**
     * The leftChild.
     */
    private BmpImage leftChild;
    /**
     * The origin.
     */
    private Point origin;
    /**
     * The order.
     */
    private int order;
    /**
     * The rightChild.
     */
    private BmpImage rightChild;

    /**
     * The transformed warping points.
     */
    private Point2D[] transformedPoints;

    @Override
    public final int getType() {

        return 79;
    }

    /**
     * Returns the length of the record, including both bitmaps.
     * 
     * @return Length of the record.
     */
    @Override
    public final int getSize() {

        // The 132 fixed bytes are the sum of the field widths: 16 header, 24 corners, 16 bounds,
        // 24 transform, 4 color, 4 flags, 16 per bitmap descriptor (32 in total), 8 origin and 4
        // order. A null bitmap adds nothing.
        return 132
                + (this.leftChild != null ? this.leftChild.getByteCount() : 0)
                + (this.rightChild != null ? this.rightChild.getByteCount() : 0);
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
        // The read position advances by exactly the width of each field. The advances must match
        // the widths used in write, or the two layouts drift apart.
        int pt = offset;
        // Bitmap offsets count from eight bytes before the record data.
        int offsetBase = offset - 8;

        this.header = ByteCodec.readRectangle(source, pt);
        pt += 16;

        for (int i = 0; i < this.corners.length; i++) {
            this.corners[i] = ByteCodec.readPoint(source, pt);
            pt += 8;
        }

        final Point boundsPos = ByteCodec.readPoint(source, pt);
        pt += 8;

        final Dimension size = ByteCodec.readDimension(source, pt);
        pt += 8;

        this.bounds = new Rectangle(boundsPos, size);

        this.transform = ByteCodec.readAffineTransform(source, pt);
        pt += 24;

        this.color = ByteCodec.readColor(source, pt);
        pt += 4;

        this.flags = ByteCodec.readInt(source, pt);
        pt += 4;

        // These four values, and the four right-bitmap values below, are relative to offsetBase.
        // For example, with a record offset of 100 and a leftOffset of 140, the bitmap header
        // starts at 92 + 140 = 232.
        final int leftOffset = ByteCodec.readInt(source, pt);
        pt += 4;
        final int leftSize = ByteCodec.readInt(source, pt);
        pt += 4;
        final int leftScanlineOffset = ByteCodec.readInt(source, pt);
        pt += 4;
        final int leftScanlineSize = ByteCodec.readInt(source, pt);
        pt += 4;

        this.origin = ByteCodec.readPoint(source, pt);
        pt += 8;

        this.order = ByteCodec.readInt(source, pt);
        pt += 4;

        final int rightOffset = ByteCodec.readInt(source, pt);
        pt += 4;
        final int rightSize = ByteCodec.readInt(source, pt);
        pt += 4;
        final int rightScanlineOffset = ByteCodec.readInt(source, pt);
        pt += 4;
        // This is the last fixed field, so the read position is not advanced.
        final int rightScanlineSize = ByteCodec.readInt(source, pt);

        // The sums are taken in long so that a large stored offset cannot wrap an int into a
        // plausible index. All four regions are checked before any bitmap is constructed, so a bad
        // descriptor fails with an IOException and no partial bitmap is kept.
        checkRange(source, (long) offsetBase + leftOffset, leftSize);
        checkRange(source, (long) offsetBase + leftScanlineOffset,
                leftScanlineSize);
        checkRange(source, (long) offsetBase + rightOffset, rightSize);
        checkRange(source, (long) offsetBase + rightScanlineOffset,
                rightScanlineSize);

        final BmpImage l = this.leftChild = new BmpImage();
        l.readDib(source, offsetBase + leftOffset, leftSize, offsetBase
                + leftScanlineOffset, leftScanlineSize);

        final BmpImage r = this.rightChild = new BmpImage();
        r.readDib(source, offsetBase + rightOffset, rightSize, offsetBase
                + rightScanlineOffset, rightScanlineSize);

        // The bounds give three corners: top-left, top-right and bottom-left. Bounds of (10, 20,
        // 30, 40) give (10,20), (40,20) and (10,60) before the transform is applied.
        Point2D[] cwp = new Point2D[3];
        cwp[0] = new Point2D.Float(this.bounds.x, this.bounds.y);
        cwp[1] = new Point2D.Float(this.bounds.x + this.bounds.width,
                this.bounds.y);
        cwp[2] = new Point2D.Float(this.bounds.x, this.bounds.y
                + this.bounds.height);
        // The array is stored before it is transformed. That is fine because the next call
        // overwrites it in place, so the field ends up holding the transformed coordinates.
        this.transformedPoints = cwp;

        this.transform.transform(cwp, 0, cwp, 0, 3);
    }

    /**
     * Ensures that a bitmap region lies within the given bytes.
     */
    private static void checkRange(final byte[] source, final long start,
            final int size) throws IOException {
        // With a source length of 200, a start of 150 and a size of 60, the sum 210 exceeds 200
        // and the check throws. A size of 0 with start equal to the length passes.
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

        for (int i = 0; i < this.corners.length; i++) {
            ByteCodec.writeIntPoint(target, pt, this.corners[i]);
            pt += 8;
        }

        ByteCodec.writeIntPoint(target, pt, this.bounds.getLocation());
        pt += 8;
        ByteCodec.writeDimension(target, pt, this.bounds.getSize());
        pt += 8;

        ByteCodec.writeAffineTransform(target, pt, this.transform);
        pt += 24;

        ByteCodec.writeColor(target, pt, this.color);
        pt += 4;

        ByteCodec.writeInt(target, pt, this.flags);
        pt += 4;

        int leftOffset = 0;
        int leftSize = 0;
        int leftScanlineSize = 0;
        int leftScanlineOffset = 0;
        if (this.leftChild != null) {
            // 140 is the 132 fixed bytes plus the 8 bytes by which offsetBase precedes the record
            // data. The left bitmap's header therefore starts right after the fixed fields, and
            // its pixel data follows that header.
            leftOffset = 140;
            leftSize = this.leftChild.getPixelDataOffset();
            leftScanlineSize = this.leftChild.getPixelDataLength();
            leftScanlineOffset = leftOffset + leftSize;
        }

        int rightOffset = 0;
        int rightSize = 0;
        int rightScanlineSize = 0;
        int rightScanlineOffset = 0;
        if (this.rightChild != null) {
            // The right bitmap follows the left header and the left pixel data. For example, a
            // leftSize of 40 and a leftScanlineSize of 1000 give 40 + 140 + 1000 = 1180. With no
            // left bitmap, the right bitmap starts at 140.
            rightOffset = leftSize + 140 + leftScanlineSize;
            rightSize = this.rightChild.getPixelDataOffset();
            rightScanlineSize = this.rightChild.getPixelDataLength();
            rightScanlineOffset = rightOffset + rightSize;
        }

        ByteCodec.writeInt(target, pt, leftOffset);
        pt += 4;
        ByteCodec.writeInt(target, pt, leftSize);
        pt += 4;
        ByteCodec.writeInt(target, pt, leftScanlineOffset);
        pt += 4;
        ByteCodec.writeInt(target, pt, leftScanlineSize);
        pt += 4;

        ByteCodec.writeIntPoint(target, pt, this.origin);
        pt += 8;

        ByteCodec.writeInt(target, pt, this.order);
        pt += 4;

        ByteCodec.writeInt(target, pt, rightOffset);
        pt += 4;
        ByteCodec.writeInt(target, pt, rightSize);
        pt += 4;
        ByteCodec.writeInt(target, pt, rightScanlineOffset);
        pt += 4;
        ByteCodec.writeInt(target, pt, rightScanlineSize);
        pt += 4;

        // The bitmaps are written left then right, the same order the offsets above assume.
        pt = this.leftChild.writeDataTo(target, pt);
        pt = this.rightChild.writeDataTo(target, pt);
        return pt;
    }

    @Override
    protected final void draw(final RenderStack renderer,
            final Metafile metafile, final int index) throws ChainedException {
        // Only the first bitmap is drawn. The three stored corners are mapped onto the three
        // transformed bounds points computed in read.
        renderer.drawImageWarped(this.leftChild.getImage(), this.corners,
                this.transformedPoints);
    }

}
