package app.font.spec;

import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A class the represents a WMF REGION - clipping region
 */
public final class WmfRegion implements Shape, Cloneable {
    // -----------------------------------------------------------------------
    // Variable declarations
    // -----------------------------------------------------------------------

    public Rectangle bounds;
    public WmfRegion parsed = null;
    // Array of rectangles
    public Rectangle[] rectangles;

    //---------------------- Constructors

    /**
     * Creates a region from the given rectangles.
     */
    public WmfRegion(Rectangle[] rectangles) {
        // The bounds start from the first rectangle and grow to cover the rest.
        this.bounds = (Rectangle) rectangles[0].clone();
        this.rectangles = rectangles;
        for (int i = 1; i < rectangles.length; i++) {
            this.bounds = this.bounds.union(rectangles[i]);
        }

        this.parsed = this;
    }

    /**
     * Creates an empty region.
     */
    public WmfRegion() {
    }

    /**
     * Returns the size of the WMF region record for the current rectangles.
     */
    public final int getRecordSize() {
        int len = 0;
        if (parsed == null) {
            return 0;
        }
        for (int i = 0; i < rectangles.length; ) {
            Rectangle rect = rectangles[i];
            int k;
            for (k = i + 1; k < rectangles.length && rect.y == rectangles[k].y; k++) {
                // Nothing to do
            }
            // Counts the scan lines
            len++;
            i = k;
        }
        // 22 header bytes, 4 bytes per rectangle and 8 bytes per scan line
        return 22 + (rectangles.length << 2) + (len << 3);
    }

    /**
     * Returns the size of the packed byte representation.
     */
    public final int getMaxRecordSize() {
        return 0x20 + (((rectangles == null) ? 0 : rectangles.length) << 4);
    }

    /**
     * Reads a region from its packed byte representation and returns the number of bytes read.
     */
    public final int readFromBytes(byte[] dBytes, int idx) {
        int start = idx;
        int regionsize;
        regionsize = ByteCodec.readInt(dBytes, idx);
        idx += 4;
        ByteCodec.readInt(dBytes, idx); // region type
        idx += 4;
        int dNumRectPixels = ByteCodec.readInt(dBytes, idx);
        idx += 2*4;  // also region size

        bounds = ByteCodec.readRectangle(dBytes, idx);
        idx += 16;

        if (regionsize > 0)
            idx = start + regionsize;

        int numdescs = dNumRectPixels;
        rectangles = new Rectangle[numdescs];
        for (int i = 0; i < numdescs; i++) {
            rectangles[i] = ByteCodec.readRectangle(dBytes, idx);
            idx += 16;
        }
        return idx - start;
    }

    /**
     * Writes data from Object in to ByteArray.
     *
     * @param dBytes Destination buffer.
     * @param idx    Start index.
     */
    public final int writeToBytes(byte[] dBytes, int idx) {
        ByteCodec.writeInt(dBytes, idx, 0x20);
        idx += 4; //regionsize
        ByteCodec.writeInt(dBytes, idx, 1); // region type
        idx += 4;
        ByteCodec.writeInt(dBytes, idx, rectangles.length);
        idx += 4; //number of polygons
        ByteCodec.writeInt(dBytes, idx, rectangles.length << 4);
        idx += 4; //buffer size

        ByteCodec.writeRectangle(dBytes, idx, bounds);
        idx += 16;
        for (int k = 0; k < rectangles.length; k++) {
            ByteCodec.writeRectangle(dBytes, idx, rectangles[k]);
            idx += 16;
        }
        return idx;
    }

    /**
     * Reads a WMF region record and returns the number of bytes read.
     *
     * @param dBytes Source buffer.
     * @param idx    Start index.
     */
    public final int readWmfRegion(byte[] dBytes, int idx) throws ChainedException {
        int start = idx;
        idx += 8;
        int regionsize = ByteCodec.readUnsignedShort(dBytes, idx);
        idx += 2;
        int numdescs = ByteCodec.readUnsignedShort(dBytes, idx);
        idx += 2;
        ByteCodec.readUnsignedShort(dBytes, idx); // not used
        idx += 2;

        bounds = ByteCodec.readRectangleShort(dBytes, idx);
        idx += 8;

        int end = idx;
        int numrects = 0;
        for (int i = 0; i < numdescs; i++) {
            // Number of x coordinates in the scan
            int linsize = ByteCodec.readUnsignedShort(dBytes, end);
            end += 2;
            if ((linsize & 0x1) == 1) {
                throw new ChainedException("Error reading WMF region");
            }
            numrects += linsize / 2;
            end += linsize + 4 + linsize; // skip top, bottom and the x coordinates
            if (linsize != ByteCodec.readUnsignedShort(dBytes, end)) {
                throw new ChainedException(
                        "Error reading WMF region");
            }
            end += 2;
        }
        if (end - start > regionsize) {
            throw new ChainedException("Error reading WMF region");
        }

        rectangles = new Rectangle[numrects];
        int count = 0;
        for (int i = 0; i < numdescs; i++) {
            // Number of x coordinates in the scan
            int lineSize = ByteCodec.readUnsignedShort(dBytes, idx);
            idx += 2;
            // Number of rectangles in the scan
            int numLines = lineSize / 2;
            int y1 = ByteCodec.readShort(dBytes, idx);
            idx += 2;
            int y2 = ByteCodec.readShort(dBytes, idx);
            idx += 2;
            for (int j = 0; j < numLines; j++) {
                int x1 = ByteCodec.readShort(dBytes, idx);
                idx += 2;
                int x2 = ByteCodec.readShort(dBytes, idx);
                idx += 2;
                rectangles[count] = new Rectangle(x1, y1, x2 - x1, y2 - y1);
                count++;
            }
            idx += 2;
        }
        parsed = this;
        return Math.max(idx - start, regionsize);
    }

    /**
     * Writes the WMF region record and returns the index after it.
     *
     * @param dBytes Destination buffer.
     * @param idx    Start index.
     */
    public final int writeWmfRecord(byte[] dBytes, int idx) {
        if (parsed == null) {
            return idx;
        }
        int start = idx;
        ByteCodec.writeShort(dBytes, idx, (short) 0); // place holder
        idx += 2;
        ByteCodec.writeShort(dBytes, idx, (short) 6); // header
        idx += 2;
        ByteCodec.writeInt(dBytes, idx, parsed.rectangles.length);  // number of rects
        idx += 4;
        int sizeIdx = idx;
        // size, number of scans and max scan, written at the end
        idx += 6;
        // bounds
        ByteCodec.writeRectangleShort(dBytes, idx, parsed.bounds);
        idx += 8;

        //has to parse a region into scanlines
        //two steps: determine scanlines, then write them
        int scanLines = 0;
        int maxScan = 0;
        /* step : determine */
        for (int i = 0; i < rectangles.length; ) {
            int k, m = 0;
            Rectangle rect = rectangles[i];
            for (k = i + 1; k < rectangles.length && rect.y == rectangles[k].y; k++) {
                // Nothing to do
            }
            // Number of rectangles in the current scan
            m = k - i;
            // Keep the largest scan
            if (maxScan < m) {
                maxScan = m;
            }
            scanLines++;
            i = k;
        }

        maxScan = maxScan << 1;

        /* step : write */
        for (int i = 0; i < rectangles.length; ) {
            int k;
            Rectangle rect = rectangles[i];
            for (k = i + 1; k < rectangles.length && rect.y == rectangles[k].y; k++) {
                // Nothing to do
            }
            // k is first different ypos or numpoly
            int lineLen = (k - i) << 1;
            ByteCodec.writeShort(dBytes, idx, (short) lineLen);
            idx += 2;
            ByteCodec.writeShort(dBytes, idx, (short) rect.y);
            idx += 2;
            ByteCodec.writeShort(dBytes, idx, (short) (rect.y + rect.height));
            idx += 2;

            for (int m = i; m < k; m++) {
                ByteCodec.writeShort(dBytes, idx, (short) rectangles[m].x);
                idx += 2;
                ByteCodec.writeShort(dBytes, idx, (short) (rectangles[m].x + rectangles[m].width));
                idx += 2;
            }
            ByteCodec.writeShort(dBytes, idx, (short) lineLen);
            idx += 2;
            i = k;
        }

        ByteCodec.writeShort(dBytes, sizeIdx, (short) (idx - start)); // overall size
        sizeIdx += 2;
        ByteCodec.writeShort(dBytes, sizeIdx, (short) scanLines); // number of scans
        sizeIdx += 2;
        ByteCodec.writeShort(dBytes, sizeIdx, (short) maxScan); // max size

        return idx;
    }

    /**
     * Clone the current object
     */
    @Override
    public final Object clone() {
        WmfRegion obj = null;
        try {
            obj = (WmfRegion) super.clone();
            obj.bounds = (Rectangle) this.bounds.clone();
            obj.rectangles = new Rectangle[obj.rectangles.length];
            for (int i = 0; i < obj.rectangles.length; i++)
                obj.rectangles[i] = (Rectangle) this.rectangles[i].clone();
        } catch (CloneNotSupportedException e) {
            // Won't happen
        }
        return obj;
    }

    @Override
    public Rectangle getBounds() {
        return bounds.getBounds();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return bounds.getBounds2D();
    }

    @Override
    public boolean contains(double x, double y) {
        for (int i = 0; i < rectangles.length; i++) {
            if (rectangles[i].contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        for (int i = 0; i < rectangles.length; i++) {
            if (rectangles[i].intersects(x, y, w, h)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        for (int i = 0; i < rectangles.length; i++) {
            if (rectangles[i].contains(x, y, w, h)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        GeneralPath path = new GeneralPath();
        for (int i = 0; i < rectangles.length; i++) {
            path.append(rectangles[i], false);
        }
        return path.getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        GeneralPath path = new GeneralPath();
        for (int i = 0; i < rectangles.length; i++) {
            path.append(rectangles[i], false);
        }
        return path.getPathIterator(at, flatness);
    }
}
