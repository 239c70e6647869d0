package css.escape;

import app.io.streams.AsyncStream;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A style sheet read to its end from a stream, as UTF-8; a leading byte order mark is dropped.
 */
public class FrameFlags extends ChecksumException {

    public FrameFlags(AsyncStream in) {
        super(readText(in));
    }

    private static String readText(AsyncStream in) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer, 0, buffer.length)) > 0) {
            bytes.write(buffer, 0, count);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
            text = text.substring(1);
        }
        return text;
    }
}
