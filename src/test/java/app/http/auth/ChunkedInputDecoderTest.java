package app.http.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ChunkedInputDecoderTest {

    private static void feed(ChunkedInputDecoder decoder, String text) {
        byte[] data = text.getBytes(StandardCharsets.US_ASCII);
        decoder.decode(data, 0, data.length);
    }

    /** Input that stops inside the last size line still has its terminator to come. */
    @Test
    public void aSizeLineSplitAcrossCallsIsNotTheEnd() {
        ChunkedInputDecoder decoder = new ChunkedInputDecoder(new Settings());
        feed(decoder, "5\r\nhello\r\n0");
        assertTrue(decoder.hasPendingData());
        feed(decoder, "\r\n\r\n");
        assertFalse(decoder.hasPendingData());
    }
}
