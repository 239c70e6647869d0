/*
 * Expands packed 4-bit pixel data into one byte per pixel and passes it to the next PixelDecoder.
 * decodeRow calls decodeRowExtended with null attributes; that method reads height rows of width
 * samples, each row starting on a new byte, and forwards the trimmed buffer with the same
 * rectangle, points and attributes.
 */
package app.pixel.unpack;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Point2;
import lib.common.geometry.PixelDecoder;

import java.util.Arrays;

public class NibbleUnpacker implements PixelDecoder {

    private final boolean  invert;
    private final PixelDecoder next;

        public NibbleUnpacker(boolean invert, PixelDecoder next) {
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
            int length = r.getWidth();
            boolean inv = this.invert;

            // Two samples per input byte is the upper bound; the surplus is cut off after the
            // loop.
            byte[] gray = new byte[row.length << 1];
            int graNdx  = 0;
            int height   = r.getHeight();
            for (int rowNdx=0, rowSrcNdx=0; rowNdx < height; rowNdx++) {
                // A counter of 0 forces a byte load at the start of each row, so a lone unused low
                // nibble at a row's end is skipped.
                int bitNdx = 0;
                int pix = 0;

                // two 4-bit samples per byte, high nibble first
                for (int i=0; i < length; i++) {
                    if (bitNdx <= 0) {
                        pix = row[rowSrcNdx++] & 0xff;
                        // Starting at 5 makes the first shift 4 (high nibble) and the next shift 0
                        // (low nibble), after which the counter falls to -3 and the next byte is
                        // loaded.
                        bitNdx = 8-3;
                    }

                    int sample = (pix >> (bitNdx-1)) & 0x0f;
                    bitNdx -= 4;

                            // Without invert the factor is 255/15 = 17, so 0..15 maps to 0..255 in
                            // steps of 17, e.g. 9 becomes 153; with invert the raw nibble is
                            // stored.
                            gray[graNdx++] = (byte)(inv ? sample :
                                sample * (255 / ((1 << 4) - 1)) );
                }
            }

            // Trimming leaves exactly width × height bytes for the next stage.
            if (graNdx < gray.length) {
                gray = Arrays.copyOf(gray, graNdx);
            }
            next.decodeRowExtended(r, gray, p1, p2, attrs);
        }

}
