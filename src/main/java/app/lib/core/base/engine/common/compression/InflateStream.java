package app.lib.core.base.engine.common.compression;

import app.exceptions.NotSupportedException;
import app.io.streams.AsyncStream;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Reads zlib-compressed data (RFC 1950) from a stream and hands it out inflated.
 */
public final class InflateStream {

    private final AsyncStream source;
    private final Inflater inflater = new Inflater();
    private final byte[] input = new byte[4096];

    /**
     * @param mode 1 to decompress, the only mode this stream has
     */
    public InflateStream(AsyncStream source, int mode) {
        if (mode != 1) {
            throw new NotSupportedException("Only decompression is supported.");
        }
        this.source = source;
    }

    /**
     * Inflates up to count bytes into buffer from offset and returns how many were written; fewer
     * than count only at the end of the compressed data.
     */
    public int read(byte[] buffer, int offset, int count) {
        int done = 0;
        try {
            while (done < count && !inflater.finished()) {
                if (inflater.needsInput()) {
                    int read = source.read(input, 0, input.length);
                    if (read <= 0) {
                        break;
                    }
                    inflater.setInput(input, 0, read);
                }
                done += inflater.inflate(buffer, offset + done, count - done);
                if (inflater.needsDictionary()) {
                    throw new IllegalStateException("Compressed data needs a preset dictionary.");
                }
            }
        } catch (DataFormatException e) {
            throw new IllegalStateException("Invalid compressed data.", e);
        }
        return done;
    }
}
