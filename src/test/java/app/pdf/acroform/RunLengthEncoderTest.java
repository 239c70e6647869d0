package app.pdf.acroform;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import app.files.stream.ByteArrayStream;
import org.junit.Test;

public class RunLengthEncoderTest {

    private static byte[] encode(byte[] data) {
        ByteArrayStream out = new ByteArrayStream();
        new RunLengthEncoder(out).write(data, 0, data.length);
        return out.toArray();
    }

    /** RunLengthDecode: 0-127 copy n+1 bytes, 129-255 repeat the next byte 257-n times, 128 ends. */
    @Test
    public void encodesLiteralsRunsAndEndOfData() {
        assertArrayEquals(new byte[]{0, 'A', (byte) 255, 'B', (byte) 254, 'C', (byte) 128},
                encode("ABBCCC".getBytes()));
        byte[] longRun = new byte[130];
        Arrays.fill(longRun, (byte) 'X');
        assertArrayEquals(new byte[]{(byte) 129, 'X', (byte) 255, 'X', (byte) 128}, encode(longRun));
    }
}
