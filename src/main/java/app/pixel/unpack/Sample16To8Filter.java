/*
 * Reduces 16-bit samples to 8 bits and forwards the buffer, half as long, to the next
 * PixelDecoder. decodeRow calls decodeRowExtended with null attributes. Unlike the other
 * unpackers, this one converts the whole byte array in one pass without using the rectangle's
 * width or height.
 */
package app.pixel.unpack;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Point2;
import lib.common.geometry.PixelDecoder;
import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;

public class Sample16To8Filter implements PixelDecoder {

    private final PixelDecoder next;

        public Sample16To8Filter(boolean invert, PixelDecoder next) {
            this.next = next;
        }


        @Override
        public void decodeRow(IntRectangle r, byte[] row,
                              Point2 p1, Point2 p2) {
            decodeRowExtended(r, row, p1, p2, null);
        }


        @Override
        public void decodeRowExtended(IntRectangle r, byte[] row,
                Point2 p1, Point2 p2, PaintAttributes attrs){
            // One output byte per pair of input bytes.
            byte[] lore = new byte[(row.length+1)/2];
            int from = 0;
            int to = 0;

            // scale each big-endian 16-bit sample down to 8 bits, rounding
            while (from < row.length) {
                int a = (row[from ] & 0xff);
                int b = (row[from + 1] & 0xff);
                // High byte first: bytes 0x12 and 0x34 form 0x1234.
                int sample = (a << 8) + b;

                // The factor approximates 255/65535: 65535 gives 254.998 + 0.5, floored to 255,
                // and 32768 gives 127.5003 + 0.5, floored to 128.
                lore[to ] = TypeUtil.toByte(Maths.floor(sample * 0.003891 + 0.5));
                from += 2;
                to += 1;
            }

            next.decodeRowExtended(r, lore, p1, p2, attrs);
        }
}
