/*
 * Exposes one frame's packed int samples as a drawing context that hands out rectangular blocks of
 * them. The constructor keeps the chosen frame's sample array, row stride and height. extractBlock
 * copies a rectangle out row by row, and drawShape and applyTo pass that copy on, with applyTo
 * first splitting each sample into four bytes.
 */
package app.codec.bitstream;

import app.image.frame2.ImageFrame;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import app.exceptions.NotImplementedException;

public class BlockComponent implements DrawingContext {
    private int bitWidth;
    private boolean done;
    private int height;
    private boolean progressive;
    private int[] samples;
    private int stride;
    private int width;

    /**
     * sourceIndex must lie within sourceFrames or the lookup throws; the fixed bitWidth of 32
     * matches the four bytes per sample that applyTo writes.
     */
    public BlockComponent(ImageFrame imageFrame, app.image.frame.ImageFrame[] sourceFrames, int sourceIndex) {
        app.image.frame.ImageFrame source = sourceFrames[sourceIndex];
        this.samples = source.getPixels();
        this.stride = source.getWidth();
        this.height = source.getHeight();
        this.width = source.getOrientation();
        this.progressive = source.hasTransparency();
        this.done = false;
        this.bitWidth = 32;
    }

    /**
     * Samples are row-major with stride ints per row, so a row starts at x + y*stride and the next
     * row is one stride on; for x=2, y=1, width 3 and stride 10, rows are copied from 12 and 22.
     * The rectangle must lie inside samples or System.arraycopy throws.
     */
    private int[] extractBlock(IntRectangle intRectangle) {
        int stride = this.stride;
        int width = intRectangle.getWidth();
        int[] block = new int[(intRectangle.getWidth() * intRectangle.getHeight())];
        int x = intRectangle.getX() + (intRectangle.getY() * stride);
        int[] source = this.samples;
        int maxY = intRectangle.getMaxY();
        int y = intRectangle.getY();
        int destOffset = 0;
        while (y < maxY) {
            System.arraycopy(source, x, block, destOffset, width);
            destOffset += width;
            x += stride;
            y++;
        }
        return block;
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public void drawShape(IntRectangle intRectangle, ShapeMapper cursor) {
        Point2 topLeft = new Point2(intRectangle.getX(), intRectangle.getY());
        Point2 bottomRight = new Point2(intRectangle.getMaxX(), intRectangle.getMaxY());
        // With no sample array the cursor is never called.
        if (this.samples != null) {
            cursor.map(intRectangle.copy(), extractBlock(intRectangle.copy()), topLeft.copy(), bottomRight.copy());
        }
    }

    public int getBitWidth() {
        return this.bitWidth;
    }

    /**
     * Bits per pixel, as getBitWidth gives them.
     */
    public int getBitDepth() {
        return this.bitWidth;
    }

    public int getStride() {
        return this.stride;
    }

    public boolean isProgressive() {
        return this.progressive;
    }

    @Override
    public ImageSettings getTransform() {
        throw new NotImplementedException();
    }

    @Override
    public void applyTo(IntRectangle intRectangle, ImageSettings imageSettings, PixelDecoder pivot) {
        int[] pixels = extractBlock(intRectangle.copy());
        // Four bytes per sample (the shift by 2), most significant first, so 0x11223344 becomes
        // 11, 22, 33, 44.
        byte[] bytes = new byte[(pixels.length << 2)];
        int pos = 0;
        for (int pixel : pixels) {
            int pos1 = pos + 1;
            bytes[pos] = (byte) (pixel >> 24);
            int pos2 = pos1 + 1;
            bytes[pos1] = (byte) (pixel >> 16);
            int pos3 = pos2 + 1;
            bytes[pos2] = (byte) (pixel >> 8);
            pos = pos3 + 1;
            bytes[pos3] = (byte) pixel;
        }
        pivot.decodeRow(intRectangle, bytes, intRectangle.getLocation(), new Point2(intRectangle.getMaxX(), intRectangle.getMaxY()));
    }

    public int getWidth() {
        return this.width;
    }

    @Override
    public boolean isDirty() {
        return false;
    }
}
