/*
 * Packs each int pixel into three bytes in red, green, blue order, dropping alpha, and passes them
 * to the wrapped decoder.
 */
package image.codec.pack;

import lib.common.geometry.PixelDecoder;

public class RgbPacker extends AbstractIntPacker {
    
    
    public RgbPacker(final PixelDecoder decoder) {
        super(decoder);
    }
    
    @Override
    protected final byte[] encode(final int[] data) {
        final byte[] bytes = new byte[data.length * 3];
        int iterator = 0;
        for (int counter = 0; counter < data.length; counter++) {
            final int value = data[counter];
            // Pixel 0x80112233 becomes bytes 11 22 33; the casts keep the low eight bits of each
            // shift.
            bytes[iterator] = (byte) (value >> 16);
            bytes[iterator + 1] = (byte) (value >> 8);
            bytes[iterator + 2] = (byte) value;
            iterator += 3;
        }
        return bytes;
    }
    
}
