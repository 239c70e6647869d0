/*
 * Expands packed 1-bit pixel data into one byte per pixel and passes the result to the next
 * PixelDecoder in the chain. decodeRow calls decodeRowExtended with null attributes; that method
 * walks height rows of width samples and forwards the expanded buffer with the same rectangle,
 * points and attributes.
 */
package app.pixel.unpack;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Point2;
import lib.common.geometry.PixelDecoder;

import java.util.Arrays;

public class BitUnpacker implements PixelDecoder {

    private final boolean  invert;
    private final PixelDecoder next;

        public BitUnpacker(boolean invert, PixelDecoder next) {
            this.invert = invert;
            this.next   = next;
        }


        @Override
        public void decodeRow(IntRectangle r, byte[] row,
                               Point2 p1, Point2 p2) {
            decodeRowExtended(r, row, p1, p2, null);
        }


        @Override
        public void decodeRowExtended(IntRectangle r, byte[] row,
                Point2 p1, Point2 p2, PaintAttributes attrs) {
            // Eight output bytes per input byte is the upper bound; the surplus is trimmed after
            // the loop.
            byte[] gray = new byte[row.length << 3];
            int length = r.getWidth();
            boolean inv = this.invert;

            int graNdx  = 0;
            int height   = r.getHeight();
            for (int rowNdx=0, rowSrcNdx=0; rowNdx < height; rowNdx++) {
                // Resetting the bit counter for each row starts every row on a fresh byte, so
                // unused bits at a row's end are skipped, while rowSrcNdx carries on across rows.
                int bitNdx = 0;
                int pix = 0;

                // eight 1-bit samples per byte, most significant bit first
                for (int i=0; i < length; i++) {
                    if (bitNdx == 0) {
                        pix = row[rowSrcNdx++] & 0xff;
                        bitNdx = 8;
                    }

                    int sample = (pix >> (bitNdx-1)) & 0x01;

                    // Without invert, 0 maps to 0 and 1 to 255 (factor 255/1); with invert, the
                    // raw 0 or 1 is stored.
                    gray[graNdx++] = (byte)(inv ? sample :
                                sample * (255 / ((1<<1)-1)) );
                    bitNdx--;
                }
            }

            // Example: width 10 and height 2 use two bytes per row, so a 4-byte input gives a
            // 32-byte buffer trimmed to 20.
            if (graNdx < gray.length) {
                gray = Arrays.copyOf(gray, graNdx);
            }
            next.decodeRowExtended(r, gray, p1, p2, attrs);
        }


}
