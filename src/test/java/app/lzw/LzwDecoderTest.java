package app.lzw;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import app.files.stream.ByteArrayStream;

public class LzwDecoderTest {

    /** Codes 65, 66, 258, 257 with no leading clear code: 258 is the entry learned from 65 then 66. */
    @Test
    public void decodesAStreamThatDoesNotStartWithTheClearCode() {
        byte[] codes = { 0x20, (byte) 0x90, (byte) 0xA0, 0x50, 0x10 };
        ByteArrayStream output = new ByteArrayStream();

        new LzwDecoder().apply(new ByteArrayStream(codes), output, 0);

        assertArrayEquals(new byte[] { 'A', 'B', 'A', 'B' }, output.toByteArray());
    }
}
