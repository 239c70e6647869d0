/*
 * Expands gray samples into pixels, copying the gray value into all three color channels. 16-bit
 * samples become opaque 64-bit pixels, and 8-bit samples become opaque ARGB ints.
 */
package image.codec.pack;

import app.codec.frame.FrameState;
import lib.common.geometry.ShapeMapper;

public class GrayUnpacker extends AbstractPixelUnpacker {
    
    
    public GrayUnpacker(final ShapeMapper paint, final FrameState frame) {
        super(paint, frame);
    }
    
    @Override
    protected final long[] decodeLongs(final byte[] data) {
        final int length = data.length;
        final long[] longs = new long[length / 2];
        int iterator = 0;
        int counter = 0;
        while (iterator < length) {
            // Each sample is two big-endian bytes, so the input is expected to have an even
            // length; bytes 12 34 become 0xffff123412341234.
            int wLong = (data[iterator] & 0xff) << 8 | (data[iterator + 1] & 0xff);
            longs[counter] = 0xffff000000000000l | (long) wLong << 32 | (long) wLong << 16 | (long) wLong;
            iterator = iterator + 2;
            counter++;
        }
        return longs;
    }
    
    @Override
    protected final int[] decodeInts(final byte[] data) {
        final int[] value = new int[data.length];
        for (int iterator = 0; iterator < data.length; iterator++) {
            // One byte per pixel with alpha forced to 0xff; byte 0x80 becomes 0xff808080.
            final int pixel = 0xff << 24 | (data[iterator] & 0xff) << 16 | (data[iterator] & 0xff) << 8
                | (data[iterator] & 0xff);
            value[iterator] = pixel;
        }
        return value;
    }
}
