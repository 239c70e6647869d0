/*
 * Packs each int pixel into four bytes in red, green, blue, alpha order and passes them on to the
 * wrapped decoder.
 */
package image.codec.pack;

import lib.common.geometry.PixelDecoder;

public class ArgbBytesPacker extends AbstractIntPacker {
    
    
    public ArgbBytesPacker(PixelDecoder decoder) {
        super(decoder);
    }
    
    @Override
    protected final byte[] encode(final int[] data) {
        final byte[] bytes = new byte[data.length << 2];
        int length = 0;
        for (int iterator = 0; iterator < data.length; iterator++) {
            final int value = data[iterator];
            // Alpha goes last, so pixel 0x80112233 becomes bytes 11 22 33 80; the byte casts keep
            // only the low eight bits of each shift.
            bytes[length + 3] = (byte) (value >>> 24);
            bytes[length] = (byte) (value >> 16);
            bytes[length + 1] = (byte) (value >> 8);
            bytes[length + 2] = (byte) value;
            length += 4;
        }
        return bytes;
    }
    
}
