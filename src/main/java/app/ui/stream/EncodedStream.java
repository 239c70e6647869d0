/*
 * Reads and writes raw bytes and strings on an AsyncStream, converting text with the CodePage
 * given at construction, which must not be null. Strings carry no length of their own, so
 * readString needs the byte count from the caller.
 */
package app.ui.stream;

import app.codec.exception.ParseException2;
import app.exceptions.ArgumentNullException;
import app.io.streams.AsyncStream;
import encoding.charset.CodePage;

public class EncodedStream {
    private final CodePage encoding;

    public EncodedStream(CodePage encoding) {
        if (encoding == null)
            throw new ArgumentNullException("encoding");
        this.encoding = encoding;
    }

    public byte[] readBytes(AsyncStream input, int count) {
        if (input == null)
            throw new ArgumentNullException("input");
        byte[] data = new byte[count];
        // A single read call must return exactly count bytes; a shorter read is not retried and
        // raises ParseException2.
        if (input.read(data, 0, count) != count)
            throw new ParseException2("Invalid bytes count.");
        return data;
    }

    public void writeString(AsyncStream output, String text) {
        if (output == null)
            throw new ArgumentNullException("input");
        writeBytes(output, encoding.encodeString(text));
    }

    public String readString(AsyncStream input, int singed) {
        if (input == null)
            throw new ArgumentNullException("input");
        byte[] data = readBytes(input, singed);
        // Decodes the whole buffer, so for multi-byte code pages the count passed in is a byte
        // count, not a character count.
        return encoding.decodeToString(data, 0, data.length);
    }

    public void writeBytes(AsyncStream output, byte[] data) {
        if (output == null)
            throw new ArgumentNullException("input");
        output.write(data, 0, data.length);
    }
}
