/*
 * Doubles a plane in both directions: each input row yields two output rows, the first blended 3:1
 * with the row above and the second with the row below, and each column is then doubled with a 3:1
 * horizontal blend. Input rows are read with a stride of width, and the result is a new width
 * times height array.
 */
package app.jpeg.resample;

import app.codec.blockencoder.ScanComponent;

/**
 * Upsampler dedicated to 2h x 2v matrixes of pixel blocks.
 */
final class FancyH2V2Upsampler implements ByteUpsampler {

    public FancyH2V2Upsampler(ScanComponent component, int width, int height) {
    }


    @Override
    public final byte[] upsample(byte[] irows, int width, int height) {
        int incols = width >> 1;
        int nrows = height >> 1;
        byte[] odata = new byte[width * height];
        int outrow = 0;
        for(int inrow = 0; inrow < nrows; inrow++) {
            // Each input row yields two output rows, blended with the row above and below
            for(int pass = 0; pass < 2; pass++, outrow++) {
                int istart = inrow * width;
                int prev;
                if(pass == 0) {
                    // At the top and bottom edges the neighbour index falls back to the row
                    // itself, so the edge rows blend only with their own values.
                    prev = inrow == 0 ? 0 : (inrow - 1) * width;
                } else {
                    prev = inrow == nrows - 1 ? istart : (inrow + 1) * width;
                }

                int dstart = outrow * width;
                int lastcolsum = (irows[istart] & 255) * 3 + (irows[prev] & 255);
                int thiscolsum = (irows[istart + 1] & 255) * 3 + (irows[prev + 1] & 255);
                odata[dstart++] = (byte) ((lastcolsum << 2) + 8 >> 4);
                odata[dstart++] = (byte) (lastcolsum * 3 + thiscolsum + 7 >> 4);
                istart += 2;
                prev += 2;
                // The two edge outputs on each side plus two per loop step give 2 + 2(incols - 2)
                // + 2 = width outputs for an even width.
                for(int col = 0; col < incols - 2; col++, istart++, prev++) {
                    int nextcolsum = (irows[istart] & 255) * 3 + (irows[prev] & 255);
                    odata[dstart++] = (byte) (thiscolsum * 3 + lastcolsum + 8 >> 4);
                    odata[dstart++] = (byte) (thiscolsum * 3 + nextcolsum + 7 >> 4);
                    lastcolsum = thiscolsum;
                    thiscolsum = nextcolsum;
                }

                odata[dstart] = (byte) (thiscolsum * 3 + lastcolsum + 8 >> 4);
                odata[dstart + 1] = (byte) ((thiscolsum << 2) + 7 >> 4);
            }
        }

        return odata;
    }
}
