package app.codec.blockencoder;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotImplementedException;

/**
 * Converts rows of 3-byte pixels (blue, green, red) to opaque 32-bit ARGB values and hands them to a delegate.
 */
public class RgbPixelConverter implements PixelDecoder {

    private final ShapeMapper delegate;

    /**
     * Initializes a new instance of the {@link RgbPixelConverter} class.
     * @param pixelRowWriter The delegate that receives the converted pixels.
     */
    public RgbPixelConverter(ShapeMapper pixelRowWriter) {
        delegate = pixelRowWriter;
    }

    @Override
    public void decodeRow(IntRectangle size, byte[] colors, Point2 src, Point2 dst) {
        // An empty array passes this check and hands an empty row to the delegate.
        if (colors.length % 3 != 0)
            throw new ArgumentRangeException("Data must contain 3 bytes for each pixel.");
        int[] data = new int[colors.length / 3];
        for (int idx = 0, pos = 0; idx < colors.length; pos++) {
            // Input bytes are blue, green, red, and alpha is forced to 0xFF. The & 0xFF masks stop
            // bytes of 0x80 and above from sign-extending.
            data[pos] = 0xFF000000 | (colors[idx + 2] & 0xFF) << 16 | (colors[idx + 1] & 0xFF) << 8 | colors[idx] & 0xFF;
            idx += 3;
        }
        delegate.map(size, data, src, dst);
    }

    @Override
    public void decodeRowExtended(IntRectangle size, byte[] colors, Point2 src, Point2 dst, PaintAttributes opt) {
        // The extended variant is not supported and always throws.
        throw new NotImplementedException();
    }
}
