/*
 * A filter that reports the code given to its constructor and, when applied, passes input to
 * AsciiUtil.preserveWhitespace to write the output.
 */
package io.coding;

import app.bitstream.AsciiUtil;
import app.files.stream.AsyncStream;
import belvivia.core.impl.internal.filters.Filter;

public final class ValueFilter implements Filter {
    private int value = 0;

    public ValueFilter(int v) {
        value = v;
    }

    @Override
    public final int getCode() {
        return value;
    }

    @Override
    public final void apply(AsyncStream input, AsyncStream output, int compressionLevel, Object... args) {
        // The compression level and extra arguments are ignored.
        AsciiUtil.preserveWhitespace(input, output);
    }

}
