/*
 * Wraps a stream in an encoding writer that uses the given code page and CRLF line endings, and
 * returns it as an XmlTextHandler.
 */
package app.font.format;

import app.dex.io.BaseHeader;
import app.io.streams.AsyncStream;
import app.io.streams.EncodingStreamWriter;
import encoding.charset.CodePage;
import xpath.expression.XmlTextHandler;

public final class NewlineWriter {
    public static XmlTextHandler newCrlfWriter(AsyncStream stream, CodePage codePage) {
        BaseHeader writer = new EncodingStreamWriter(stream, codePage);
        // The newline is set on the writer before it is handed to the handler.
        writer.setNewLine("\r\n");
        return new XmlTextHandler(writer);
    }
}
