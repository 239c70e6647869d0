/*
 * Wraps a filtered PDF stream as a font source: the data is decoded once in the constructor, and
 * every openFontStream or getInputStream call returns that same decoded stream. copy builds a new
 * instance from the same source, so the data is decoded again.
 */
package lib.common.cidfont;

import font.opentype.table.AbstractFontSource;
import app.files.stream.AsyncStream;
import app.stream.filter.FilteredStream;

import java.io.InputStream;

final class EmbeddedFontStream extends AbstractFontSource {
    private FilteredStream source;
    private AsyncStream data;

    public EmbeddedFontStream(FilteredStream input) {
        source = input;
        data = input.getDecodedData();
    }

    @Override
    public final AsyncStream openFontStream() {
        return data;
    }

    @Override
    public final Object copy() {
        return new EmbeddedFontStream(source);
    }

    @Override
    public final InputStream getInputStream() {
        return openFontStream().asInputStream();
    }

    @Override
    public final boolean isReusable() {
        return false;
    }
}
