package lib.common.internal.bitwriter;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class RleRowEncoderTest {

    /** A row of 300 equal bytes given in two halves becomes repeats of 128, 128 and 44 (headers 1 - count). */
    @Test
    public void repeatRunSplitAcrossCallsStaysWithinTheTokenLimit() {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        RleRowEncoder encoder = new RleRowEncoder(1024, 300, 1, 1, (b, n) -> data.write(b, 0, n), (b, n) -> { }, false);
        byte[] row = new byte[300];
        Arrays.fill(row, (byte) 7);
        encoder.encodeRange(row, 0, 150);
        encoder.encodeRange(row, 150, 300);
        assertArrayEquals(new byte[]{-127, 7, -127, 7, -43, 7}, data.toByteArray());
    }
}
