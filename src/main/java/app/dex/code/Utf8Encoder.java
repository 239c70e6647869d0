package app.dex.code;

import java.nio.charset.StandardCharsets;

/**
 * Encodes strings as UTF-8 bytes, without a byte order mark.
 */
public class Utf8Encoder {

    public byte[] encodeString(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }
}
