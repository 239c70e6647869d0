package app.text;

import encoding.charset.BlockContext;

/**
 * UTF-8 without a byte order mark, under the name callers in the PDF metadata code use.
 */
public class ByteAccumulator extends BlockContext {

    public ByteAccumulator() {
        super();
    }
}
