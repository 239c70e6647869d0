package belvivia.core.impl.internal.dct;

import app.bitstream.AsciiUtil;
import app.files.stream.AsyncStream;
import belvivia.core.impl.internal.filters.Filter;

/**
 * DCTDecode (code 8). The JPEG data is handed on unchanged; the image layer decodes it.
 */
public final class DctFilter implements Filter {

    @Override
    public final int getCode() {
        return 8;
    }

    @Override
    public final void apply(AsyncStream input, AsyncStream output, int i, Object... parameters) {
        AsciiUtil.preserveWhitespace(input, output);
    }
}
