package app.color.stream;

import app.exceptions.NotImplementedException;
import app.exceptions.ObjectDisposedException;
import app.io.streams.AsyncStream;
import app.pdf.acroform.PagedByteStream;
import java.util.zip.Deflater;

/**
 * The engine's other flavour beside DeflateStream: the deflate data carries the zlib header and
 * checksum. Like DeflateStream, mode 0 compresses what is written and 1 inflates it.
 */
public class AlternateCompressionStream extends AsyncStream {
    private FrameFlags engine;
    private boolean closed;

    public AlternateCompressionStream(AsyncStream stream, int mode, boolean leaveOpen) {
        engine = new FrameFlags(stream, mode, Deflater.DEFAULT_COMPRESSION, 1950, leaveOpen);
    }

    /**
     * Writes size bytes of source, from offset, through the engine.
     */
    public void compress(PagedByteStream source, int offset, int size) {
        write(source.toByteArray(), offset, size);
    }

    @Override
    public boolean canRead() {
        return !closed && engine.innerStream.canRead();
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canWrite() {
        return !closed && engine.innerStream.canWrite();
    }

    @Override
    public long getLength() {
        throw new NotImplementedException();
    }

    @Override
    public void setLength(long length) {
        throw new NotImplementedException();
    }

    @Override
    public long getPosition() {
        return engine.mode == 1 ? engine.codec.getTotalIn() : engine.codec.getTotalOut();
    }

    @Override
    public void setPosition(long value) {
        throw new NotImplementedException();
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotImplementedException();
    }

    @Override
    public void flush() {
        if (closed) {
            throw new ObjectDisposedException("AlternateCompressionStream");
        }
        engine.flush();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        if (closed) {
            throw new ObjectDisposedException("AlternateCompressionStream");
        }
        return engine.read(buffer, offset, count);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (closed) {
            throw new ObjectDisposedException("AlternateCompressionStream");
        }
        engine.write(buffer, offset, count);
    }

    /** Ends the compressed data; the engine closes once. */
    @Override
    public void close() {
        if (!closed) {
            engine.close();
            closed = true;
        }
        super.close();
    }
}
