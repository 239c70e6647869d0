/*
 * Doubles each sample horizontally with a 3:1 triangle blend, while also mixing each input row 3:1
 * with a previous input row, and writes everything into one output plane. upsample walks the input
 * rows and calls upsampleRow, which writes two output rows per call. component.componentId sets
 * the block count, so each row is componentId times 16 bytes.
 */
package app.jpeg.resample;

import app.codec.blockencoder.ScanComponent;

/**
 * Horizontal upsampler dedicated to 2h x 1v matrixes of pixel blocks.
 */
final class FancyH2V1Upsampler implements ByteUpsampler {
    private final ScanComponent component;

    public FancyH2V1Upsampler(ScanComponent component, int width) {
        this.component = component;
    }
    
    /** Writes two output rows, both blended from input rows inIn and inPre. */
    private void upsampleRow(byte[] input, int inIn, int inPre, int drowSize, byte[][] output, int outIn) {
        for(int index = 0; index < 2; index++, outIn++) {
            int pos = 2;
            int cur = inIn * drowSize;
            int pre = inPre * drowSize;
            // Column sums weight the current row by 3 and the other row by 1, and each output
            // weights its own column by 3 and its neighbour by 1, so the total weight is 16.
            // Addition binds tighter than the shift, so the shift by 4 divides that weight out
            // after rounding; with cur 100 and pre 60 the sum is 360 and the first output is (1440
            // + 8) >> 4 = 90.
            int prePlane = ((input[cur] & 255) * 3) + (input[pre] & 255);
            int postPlane = ((input[cur + 1] & 255) * 3) + (input[pre + 1] & 255);
            int outStart = drowSize * outIn;
            output[0][outStart] = (byte) ((prePlane << 2) + 8 >> 4);
            output[0][outStart + 1] = (byte) (prePlane * 3 + postPlane + 7 >> 4);
            // Two outputs per step plus two at each edge fill exactly componentId times 16 bytes.
            for(int x1 = 1; x1 < (component.componentId << 3) - 1; x1++) {
                int curPlane = ((input[cur + x1 + 1] & 255) * 3) + (input[pre + x1 + 1] & 255);
                output[0][outStart + pos++] = (byte) (postPlane * 3 + prePlane + 8 >> 4);
                output[0][outStart + pos++] = (byte) (postPlane * 3 + curPlane + 7 >> 4);
                prePlane = postPlane;
                postPlane = curPlane;
            }

            output[0][outStart + pos++] = (byte) (postPlane * 3 + prePlane + 8 >> 4);
            output[0][outStart + pos] = (byte) ((postPlane << 2) + 7 >> 4);
        }
    }
    
    @Override
    public final byte[] upsample(byte[] irows, int width, int height) {
        int drowSize = (component.componentId << 3) << 1;
        int count = irows.length / drowSize;
        byte[][] orows = { new byte[drowSize * count] };

        upsampleRow(irows, 0, 0, drowSize, orows, 0);
        byte[] scan = orows[0];

        for(int in = 0, out = 2; out < count; in++, out += 2) {
            orows[0] = scan;
            upsampleRow(irows, in + 1, in, drowSize, orows, out);
            scan = orows[0];
        }

        return scan;
    }
}
