/*
 * Turns gray-plus-alpha rows into pixels, copying gray into red, green and blue on both paths. The
 * 16-bit path reads four bytes per pixel into 64-bit values, and the 8-bit path reads two bytes
 * per pixel into ARGB ints.
 */
package image.codec.pack;

import app.codec.frame.FrameState;
import lib.common.geometry.ShapeMapper;

public class Rgba32Unpacker extends AbstractPixelUnpacker {
    
    
    public Rgba32Unpacker(final ShapeMapper paint, final FrameState frame) {
        super(paint, frame);
    }
    
    @Override
    protected final long[] decodeLongs(final byte[] data) {
        final int limit = data.length;
        // Each pixel is two 16-bit big-endian samples, so it takes four bytes.
        final long[] pixels = new long[limit / 4];
        int iterator = 0;
        for (int counter = 0; iterator < limit; counter++) {
            final int i = iterator;
            // Bytes 12 34 ff ff give r 0x1234 and g 0xffff, which pack as 0xffff123412341234 with
            // the second sample on top.
            long r = ((data[i] & 0xff) << 8) | (data[i + 1] & 0xff);
            long g = ((data[i + 2] & 0xff) << 8) | (data[i + 3] & 0xff);
            // first sample is the gray level, second the alpha
            pixels[counter] = g << 48 | r << 32 | r << 16 | r;
            iterator += 4;
        }
        return pixels;
    }
    
    @Override
    protected final int[] decodeInts(final byte[] data) {
        final int[] value = new int[data.length >> 1];
        int iterator = 0;
        for (int counter = 0; counter < data.length; counter = counter + 2) {
            // The second byte becomes alpha and the first is copied into all three color channels;
            // bytes 80 ff give 0xff808080.
            final int pixel = (((data[counter + 1] & 0xff) << 24) | ((data[counter] & 0xff) << 16)
                | ((data[counter] & 0xff) << 8) | (data[counter] & 0xff));
            value[iterator] = pixel;
            iterator++;
        }
        return value;
    }
}
