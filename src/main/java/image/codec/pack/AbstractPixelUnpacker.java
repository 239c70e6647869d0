/*
 * Base for unpackers that turn a row of raw bytes into pixels and hand them to a wrapped mapper.
 * Each row takes one of two paths. With 16-bit samples, decodeLongs builds long pixels that go to
 * scanRow. Otherwise decodeInts or decodeIndexed builds int pixels that go to map. Subclasses
 * supply the byte layout, and the frame state picks the path.
 */
package image.codec.pack;

import app.codec.frame.FrameState;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ScanlineFiller;

public abstract class AbstractPixelUnpacker implements PixelDecoder {
    
    private final ShapeMapper cursor;
    private final FrameState frame;
    
    public AbstractPixelUnpacker(final ShapeMapper paint, final FrameState frame) {
        this.cursor = paint;
        this.frame = frame;
    }
    
    protected abstract long[] decodeLongs(byte[] data);
    
    /**
     * The default ignores the attributes and decodes the same way as decodeInts; palette
     * subclasses override it to use them.
     */
    protected int[] decodeIndexed(final byte[] data, final PaintAttributes states) {
        return decodeInts(data);
    }
    
    protected abstract int[] decodeInts(byte[] data);
    
    @Override
    public void decodeRow(final IntRectangle bounds, final byte[] data, final Point2 src, final Point2 dst) {
        // The long path needs both a ScanlineFiller target and 16 bits per sample; an 8-bit frame
        // or a plain mapper falls back to ints.
        if (cursor instanceof ScanlineFiller && frame.getBitsPerSample() == 16) {
            final long[] pixelData = decodeLongs(data);
            ((ScanlineFiller) cursor).scanRow(bounds, pixelData, src, dst);
        } else {
            final int[] pixelData = decodeInts(data);
            cursor.map(bounds, pixelData, src, dst);
        }
    }
    
    @Override
    public void decodeRowExtended(final IntRectangle bounds, final byte[] data, final Point2 src, final Point2 dst,
        final PaintAttributes states) {
        if (cursor instanceof ScanlineFiller && frame.getBitsPerSample() == 16) {
            final long[] pixelData = decodeLongs(data);
            ((ScanlineFiller) cursor).scanRow(bounds, pixelData, src, dst);
        } else {
            // Attributes only reach the int path: a null value means plain decodeInts, and the
            // 16-bit branch above never looks at them.
            final int[] pixelData = states == null ? decodeInts(data) : decodeIndexed(data, states);
            cursor.map(bounds, pixelData, src, dst);
        }
    }
    
}
