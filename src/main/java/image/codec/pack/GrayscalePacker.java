/*
 * Packs each int pixel into one gray byte, ignoring alpha, and passes the bytes to the wrapped
 * decoder.
 */
package image.codec.pack;

import lib.common.geometry.PixelDecoder;
import app.dex.util.access.TypeUtil;

public class GrayscalePacker extends AbstractIntPacker {
    
    
    public GrayscalePacker(final PixelDecoder decoder) {
        super(decoder);
        
    }
    
    @Override
    protected final byte[] encode(final int[] data) {
        final byte[] bytes = new byte[data.length];
        for (int iterator = 0; iterator < data.length; iterator++) {
            final int value = data[iterator];
            // This uses the same 0.21, 0.71 and 0.07 weights as the gray-alpha packer; pure red
            // 0x00ff0000 gives a level of 53.55.
            final double gray
                = ((value >> 16) & 0xff) * 0.21 + ((value >> 8) & 0xff) * 0.71 + (value & 0xff) * 0.07;
            bytes[iterator] = TypeUtil.toByte(gray, 14);
        }
        return bytes;
    }
    
}
