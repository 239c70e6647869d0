package app.io.codec;

import app.exceptions.NotSupportedException;
import app.io.streams.AsyncStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;

/**
 * Reads the decompressed bytes of a gzip stream (RFC 1952). Mode 1 decompresses, the only mode
 * there is; the stream is read forward only.
 */
public class GzipStream extends AsyncStream {
    private final AsyncStream inner;
    private final InputStream decoded;
    private long position;

    public GzipStream(AsyncStream stream, int mode) {
        this(stream, open(stream));
    }

    protected GzipStream(AsyncStream stream, InputStream decoded) {
        this.inner = stream;
        this.decoded = decoded;
    }

    private static InputStream open(AsyncStream stream) {
        try {
            return new GZIPInputStream(stream.asInputStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns 0 at the end of the data.
     */
    @Override
    public int read(byte[] buffer, int offset, int count) {
        try {
            int read = decoded.read(buffer, offset, count);
            if (read <= 0) {
                return 0;
            }
            position += read;
            return read;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public long getLength() {
        throw new NotSupportedException();
    }

    @Override
    public void setLength(long length) {
        throw new NotSupportedException();
    }

    /**
     * The count of decompressed bytes read so far.
     */
    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long value) {
        throw new NotSupportedException();
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotSupportedException();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        throw new NotSupportedException();
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        try {
            decoded.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            inner.close();
            super.close();
        }
    }
}
