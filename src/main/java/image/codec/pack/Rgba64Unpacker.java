/*
 * Turns RGBA rows into pixels. The 16-bit path reads eight bytes per pixel into 64-bit values
 * holding alpha, red, green and blue from the top down. The 8-bit path reads four bytes per pixel
 * into ARGB ints.
 */
package image.codec.pack;

import app.codec.frame.FrameState;
import lib.common.geometry.ShapeMapper;

public class Rgba64Unpacker extends AbstractPixelUnpacker {
    
    
    public Rgba64Unpacker(final ShapeMapper paint, final FrameState frame) {
        super(paint, frame);
    }
    
    @Override
    protected final long[] decodeLongs(final byte[] data) {
        final int limit = data.length;
        final long[] px = new long[limit / 8];
        int iterator = 0;
        for (int counter = 0; iterator < limit; counter++) {
            int i = iterator;
            // Masking with 0xffL keeps the arithmetic in long, so the shift of alpha to bit 48
            // below is a long shift; an int shift would wrap.
            final long r = (((data[i++] & 0xffL) << 8) | (data[i++] & 0xffL));
            final long g = (((data[i++] & 0xffL) << 8) | (data[i++] & 0xffL));
            final long b = (((data[i++] & 0xffL) << 8) | (data[i++] & 0xffL));
            final long a = (((data[i++] & 0xffL) << 8) | (data[i++] & 0xffL));
            // RGBA input becomes ARGB; bytes 00 10 00 20 00 30 ff ff give 0xffff001000200030.
            px[counter] = a << 48 | r << 32 | g << 16 | b;
            iterator += 8;
        }
        return px;
    }
    
    @Override
    protected final int[] decodeInts(final byte[] data) {
        final int[] value = new int[data.length / 4];
        int counter = 0;
        for (int count = 0; count < data.length; count = count + 4) {
            // The fourth byte is alpha and moves to the top; bytes 11 22 33 80 give 0x80112233.
            final int pixel = (data[count + 3] & 0xff) << 24 | (data[count] & 0xff) << 16 | (data[count + 1]
                & 0xff) << 8 | (data[count + 2] & 0xff);
            value[counter] = pixel;
            counter++;
        }
        return value;
    }
}
