/*
 * Base for packers that turn a row of int pixels into bytes: map calls the subclass's encode and
 * forwards the bytes to the wrapped decoder.
 */
package image.codec.pack;

import lib.common.geometry.ShapeMapper;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;

public abstract class AbstractIntPacker implements ShapeMapper {
    
    private final PixelDecoder decoder;
    
    public AbstractIntPacker(final PixelDecoder decoder) {
        this.decoder = decoder;
    }
    
    protected abstract byte[] encode(int data[]);
    
    @Override
    public void map(final IntRectangle bounds, final int[] data, final Point2 src, final Point2 dst) {
        // Bounds, src and dst pass through unchanged; only the pixel array is re-encoded.
        decoder.decodeRow(bounds, encode(data), src, dst);
    }
    
}
