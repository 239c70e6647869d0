/*
 * A parser that passes segments through untouched: the stream argument is ignored, and
 * parseSegment returns its string unchanged.
 */
package app.gif.export.handlers;

import app.io.streams.AsyncStream;
import app.svg.parse.DefaultSvgParser;

public class StringPassThrough extends DefaultSvgParser {
    public StringPassThrough(AsyncStream stream) {
    }

    @Override
    public String parseSegment(byte[] arrBuffer, int offset, String str, boolean[] filtered) {
        filtered[0] = true;
        return str;
    }
}
