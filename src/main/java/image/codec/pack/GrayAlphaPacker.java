/*
 * Packs each int pixel into two bytes, a weighted gray level followed by its alpha, and passes
 * them to the wrapped decoder.
 */
package image.codec.pack;

import lib.common.geometry.PixelDecoder;
import app.dex.util.access.TypeUtil;

public class GrayAlphaPacker extends AbstractIntPacker {
    
    
    public GrayAlphaPacker(final PixelDecoder decoder) {
        super(decoder);
        
    }
    
    @Override
    protected final byte[] encode(final int[] data) {
        final int length = data.length;
        final byte[] bytes = new byte[length << 1];
        int iterator = 0;
        for (int counter = 0; counter < length; counter++) {
            final int value = data[counter];
            // Red, green and blue are weighted 0.21, 0.71 and 0.07, so pure white gives 255 times
            // 0.99, or 252.45, before toByte converts it.
            final double level
                = ((value >> 16) & 0xff) * 0.21 + ((value >> 8) & 0xff) * 0.71 + (value & 0xff) * 0.07;
            bytes[iterator++] = TypeUtil.toByte(level, 14);
            bytes[iterator++] = (byte) (value >>> 24);
        }
        return bytes;
    }
    
}
