package app.pdf.acroform;

import static org.junit.Assert.assertArrayEquals;

import app.io.streams.ByteBuffer2;
import org.junit.Test;

public class PngPredictorTest {

    /** PNG filters None, Sub, Up, Average and Paeth (PDF predictors 10-14) on a 2x2 grey image. */
    @Test
    public void filtersRowsAsPng() {
        int[][] expected = {
                {0, 10, 20, 0, 5, 250},
                {1, 10, 10, 1, 5, 245},
                {2, 10, 20, 2, 251, 230},
                {3, 10, 15, 3, 0, 238},
                {4, 10, 10, 4, 251, 230}};
        for (int p = 0; p < expected.length; p++) {
            ByteBuffer2 out = new PngPredictor(10 + p, 1, 2, 8)
                    .applyPredictor(new ByteBuffer2(new byte[]{10, 20, 5, (byte) 250}));
            byte[] want = new byte[expected[p].length];
            for (int i = 0; i < want.length; i++) {
                want[i] = (byte) expected[p][i];
            }
            assertArrayEquals("predictor " + (10 + p), want, out.toArray());
        }
    }

    /** A 1-bit row of 16 columns is 2 bytes, so 4 bytes are two rows. */
    @Test
    public void packsSubByteComponentsIntoRows() {
        ByteBuffer2 out = new PngPredictor(12, 1, 16, 1)
                .applyPredictor(new ByteBuffer2(new byte[]{(byte) 0xF0, 0x0F, (byte) 0xFF, 0}));
        assertArrayEquals(new byte[]{2, (byte) 0xF0, 0x0F, 2, 0x0F, (byte) 0xF1}, out.toArray());
    }
}
