package belvivia.core.impl.internal.ascii85;

import belvivia.core.impl.internal.filters.Filter;
import app.array.SystemException2;
import app.files.stream.AsyncStream;

/**
 * Decodes an ASCII base-85 stream: every five characters from '!' to 'u' give four bytes, 'z'
 * stands for four zero bytes, whitespace is skipped and "~>" ends the data.
 */
public final class Ascii85Filter implements Filter {
    @Override
    public final int getCode() { return 4; }

    /**
     * A last group of n characters (2 to 4) is padded with 'u' and gives n - 1 bytes.
     */
    @Override
    public final void apply(
        final AsyncStream input,
        final AsyncStream output,
        final int level,
        final Object... parms
    ) {
        input.seek(0L, 0);
        output.seek(0L, 0);
        long tuple = 0;
        int count = 0;
        final long length = input.getLength();
        for (long i = 0; i < length; ++i) {
            final int ch = input.read() & 0xFF;
            if (ch == '~') break;
            if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n' || ch == '\f' || ch == 0) continue;
            if (ch == 'z' && count == 0) {
                output.write(new byte[4], 0, 4);
                continue;
            }
            // Any other character outside '!'..'u' aborts decoding.
            if (ch < '!' || ch > 'u') throw new SystemException2();
            tuple = tuple * 85 + (ch - '!');
            if (++count == 5) {
                writeTuple(output, tuple, 4);
                tuple = 0;
                count = 0;
            }
        }
        if (count > 1) {
            for (int pad = count; pad < 5; ++pad) {
                tuple = tuple * 85 + 84;
            }
            writeTuple(output, tuple, count - 1);
        }
    }

    private static void writeTuple(final AsyncStream output, final long tuple, final int bytes) {
        for (int shift = 24, n = 0; n < bytes; shift -= 8, ++n) {
            output.writeByte((byte) (tuple >> shift));
        }
    }
}
