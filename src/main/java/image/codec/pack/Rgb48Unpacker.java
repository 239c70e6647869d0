/*
 * Turns RGB rows into pixels. The 16-bit path reads six bytes per pixel into opaque 64-bit values,
 * and the 8-bit path reads three bytes per pixel into opaque ARGB ints.
 */
package image.codec.pack;

import app.codec.frame.FrameState;
import lib.common.geometry.ShapeMapper;

/**
 * Handles 48-bit RGB images with data stored per pixel: 1111 1111 1111 1111 2222 2222 2222 2222 3333 3333 3333 3333
 */
public class Rgb48Unpacker extends AbstractPixelUnpacker {
    
    
    public Rgb48Unpacker(final ShapeMapper cursor, final FrameState frame) {
        super(cursor, frame);
    }
    
    @Override
    protected final long[] decodeLongs(final byte[] data) {
        final int length = data.length;
        // Each channel is big-endian, and the length is expected to be a multiple of six.
        final long[] longs = new long[length / 6];
        int iterator = 0;
        int counter = 0;
        while (iterator < length) {
            // Alpha is fixed at 0xffff, and red, green and blue start at bits 32, 16 and 0; bytes
            // 00 10 00 20 00 30 give 0xffff001000200030.
            longs[counter] = 0xffff000000000000l
                | (long) ((((data[iterator] & 0xff) << 8) | (data[iterator + 1] & 0xff))) << 32
                | (long) ((((data[iterator + 2] & 0xff) << 8) | (data[iterator + 3] & 0xff))) << 16
                | (long) ((((data[iterator + 4] & 0xff) << 8) | (data[iterator + 5] & 0xff)));
            iterator = iterator + 6;
            counter++;
        }
        return longs;
    }
    
    @Override
    protected final int[] decodeInts(final byte[] data) {
        // The 8-bit path uses three bytes per pixel, so 9 bytes give 3 pixels.
        final int[] value = new int[data.length / 3];
        final int length = data.length;
        int iterator = 0;
        for (int counter = 0; counter < length; counter = counter + 3) {
            // Bytes are read in red, green, blue order, with alpha forced to 0xff.
            final int pixel = 0xff000000 | (data[counter] & 0xff) << 16 | (data[counter + 1] & 0xff) << 8
                | (data[counter + 2] & 0xff);
            value[iterator] = pixel;
            iterator++;
        }
        return value;
    }
}
