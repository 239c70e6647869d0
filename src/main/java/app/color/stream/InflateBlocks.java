package app.color.stream;

import java.util.zip.Adler32;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Decodes the deflate blocks of a stream: reads the input bytes the stream holds, writes the
 * inflated bytes into its output window and, when a check function is given, keeps the Adler-32
 * of everything written for the trailer check.
 */
final class InflateBlocks {
    /** The block decoder with its code trees; null once the blocks are ended. */
    Inflater tree;
    /** The running check over the output; null without a check function or once ended. */
    Adler32 codes;

    private final CompressionException stream;
    private final Inflate checkfn;

    InflateBlocks(CompressionException z, Inflate checkfn, int w) {
        this.stream = z;
        this.checkfn = checkfn;
        reset(null);
    }

    /**
     * Hands the check of the output so far to c[0] when c is given, then starts over for a new
     * stream.
     */
    void reset(long[] c) {
        if (c != null) {
            c[0] = codes != null ? codes.getValue() : 0L;
        }
        if (tree != null) {
            tree.end();
        }
        tree = new Inflater(true);
        codes = checkfn != null ? new Adler32() : null;
    }

    /**
     * Returns 1 at the end of the last block, 0 when bytes were read or written, -3 on bad data
     * (the message is set), and r unchanged when nothing could be done.
     */
    int proc(int r) {
        CompressionException z = stream;
        if (tree.finished()) {
            return 1;
        }
        // The bytes the stream still holds are handed in again on every call, so what the decoder
        // leaves unread is exactly what the stream keeps.
        int avail = z.getAvailIn();
        tree.setInput(avail > 0 ? z.getInputBuffer().data : new byte[0], avail > 0 ? z.getNextIndex() : 0, avail);
        int produced = 0;
        if (z.outputBuffer != null && z.availOut > 0) {
            try {
                produced = tree.inflate(z.outputBuffer, z.nextOut, z.availOut);
            } catch (DataFormatException e) {
                z.setMessage(e.getMessage());
                return -3;
            }
        }
        int consumed = avail - tree.getRemaining();
        z.setNextIndex(z.getNextIndex() + consumed);
        z.setAvailIn(z.getAvailIn() - consumed);
        z.setTotalIn(z.getTotalIn() + consumed);
        if (codes != null && produced > 0) {
            codes.update(z.outputBuffer, z.nextOut, produced);
        }
        z.nextOut += produced;
        z.availOut -= produced;
        z.setTotalOut(z.getTotalOut() + produced);
        if (tree.finished()) {
            return 1;
        }
        return (produced == 0 && consumed == 0) ? r : 0;
    }
}
