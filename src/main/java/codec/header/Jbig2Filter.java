package codec.header;

import app.bitstream.AsciiUtil;
import app.files.stream.AsyncStream;
import belvivia.core.impl.internal.filters.Filter;

/**
 * JBIG2Decode (code 7). The JBIG2 data is handed on unchanged; the image layer decodes it.
 */
public final class Jbig2Filter implements Filter {

    @Override
    public final int getCode() {
        return 7;
    }

    @Override
    public final void apply(AsyncStream input, AsyncStream output, int i, Object... parameters) {
        AsciiUtil.preserveWhitespace(input, output);
    }
}
