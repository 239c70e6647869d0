package app.jpeg.resample;

/**
 * Halves a block of rows in place, horizontally by pair sums and then vertically, leaving averages
 * packed at the front.
 */
public class BoxDownsampler implements ShortRowFilter {

    /**
     * Downsamples the rows in place using column and row box averaging.
     *
     * @param row the sample buffer
     * @param offset the start offset
     * @param width the total number of samples
     * @param compRatio the row length
     * */
    @Override
    public final void applyRows(short[] row, int offset, int width, int compRatio) {
        // compRatio is the row length. For example, width 64 with compRatio 8 gives 8 rows, 4
        // output columns and 4 output rows.
        int outWidth = width / compRatio;
        int halfRatio = compRatio >> 1;
        int fypos = outWidth >> 1;
        int pos = offset;

        // Sum horizontal pairs in every row
        for(int i = 0; i < outWidth; i++) {
            int src = 0;

            for(int dst = 0; dst < halfRatio; dst++, src += 2) {
                // dst never passes src, so each pair is read before its slot is overwritten.
                row[pos + dst] = (short) (row[pos + src] + row[pos + src + 1]);
            }

            pos += compRatio;
        }

        // Average vertical pairs of rows
        int inRow = offset;
        for(int outRow = 0; outRow < fypos; outRow++) {
            for(int x = 0; x < halfRatio; x++) {
                // The shift applies after the sum of four samples, giving a truncated mean. For
                // example, 10+11+12+13 = 46, and 46 >> 2 = 11.
                row[offset + x] = (short) (row[inRow + x] + row[inRow + compRatio + x] >> 2);
            }

            offset += compRatio;
            // Reads advance two rows per output row while writes advance one, so output rows pack
            // behind the input.
            inRow += compRatio << 1;
        }
    }
}
