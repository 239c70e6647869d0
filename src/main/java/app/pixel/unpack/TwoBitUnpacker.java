/*
 * Expands packed 2-bit pixel data into one byte per pixel and passes it to the next PixelDecoder.
 * decodeRow calls decodeRowExtended with null attributes; that method reads height rows of width
 * samples, starting each row on a new byte, then forwards the trimmed buffer with the same
 * rectangle, points and attributes.
 */
package app.pixel.unpack;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Point2;
import lib.common.geometry.PixelDecoder;

import java.util.Arrays;

public class TwoBitUnpacker implements PixelDecoder {

    private final boolean  invert;
    private final PixelDecoder next;

        public TwoBitUnpacker(boolean invert, PixelDecoder next) {
            this.invert = invert;
            this.next   = next;
        }


        @Override
        public void decodeRow(IntRectangle r, byte[] row,
                              Point2 p1, Point2 p2)
        {
            decodeRowExtended(r, row, p1, p2, null);
        }


        @Override
        public void decodeRowExtended(IntRectangle r, byte[] row,
                Point2 p1, Point2 p2, PaintAttributes attrs)
        {
            // Four samples per input byte is the upper bound; the surplus is trimmed later.
            byte[] gray = new byte[row.length << 2];
            int length = r.getWidth();
            boolean inv = this.invert;

            int graNdx  = 0;
            int rowsCnt = r.getHeight();
            for (int rowNdx=0, rowSrcNdx=0; rowNdx < rowsCnt; rowNdx++)
            {
                // Zeroing the counter per row forces a fresh byte load, so leftover pairs at a
                // row's end are skipped.
                int bitNdx = 0; int pix = 0;

                // four 2-bit samples per byte, most significant pair first
                for (int i=0; i < length; i++)
                {
                    if (bitNdx <= 0)
                    {
                        pix = row[rowSrcNdx++] & 0xff;
                        // Starting at 7 gives shifts of 6, 4, 2 and 0 for the four pairs; the
                        // counter then reaches -1 and the next byte is loaded.
                        bitNdx = 8-1;
                    }

                    int sample = (pix >> (bitNdx-1)) & 0x03;
                    bitNdx -= 2;

                            // Without invert the factor is 255/3 = 85, giving 0, 85, 170 or 255;
                            // the byte 0xB4 (pairs 10 11 01 00) yields 170, 255, 85, 0. With
                            // invert, the raw 0..3 is stored.
                            gray[graNdx++] = (byte)(inv ? sample :
                                sample * (255 / ((1<<2)-1)) );
                }
            }
            // Example: width 5 and height 3 use two bytes per row, so a 6-byte input gives a
            // 24-byte buffer trimmed to 15.
            if (graNdx < gray.length) {
                gray = Arrays.copyOf(gray, graNdx);
            }

            next.decodeRowExtended(r, gray, p1, p2, attrs);
        }
}
