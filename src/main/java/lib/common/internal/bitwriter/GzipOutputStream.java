/*
 * Compresses everything written to it through a DeflateStream and passes the output on to a
 * wrapped AsyncStream, so it works only as a sink: read, seek and position calls throw. Each write
 * points the deflater at the caller's bytes and drains its output through one reusable 8192-byte
 * buffer until that input is used up. When built with gzip set, a Crc32 also tallies every byte
 * written, and close appends its checksum and byte total after the final deflate output. The
 * deflater is created on the first non-empty write, so close must follow the last write for the
 * compressed data to be complete.
 */
package lib.common.internal.bitwriter;

import app.arrays.dynamic.ByteConverter;
import app.arrays.dynamic.SystemStrings;
import app.codec.exception.StreamLimitException;
import app.codec.exception.UnsupportedException;
import app.exceptions.NotImplementedException;
import app.io.streams.AsyncStream;
import app.thread.ThreadFlag;

public class GzipOutputStream extends AsyncStream
{
    private AsyncStream out;
    private final int level;
    private final boolean gzip;
    /**
     * Set from leaveOpen; when true, close leaves out open, otherwise close closes it.
     */
    private final boolean closeOut;
    /**
     * Null until the first non-empty write, and null again after close.
     */
    private DeflateStream deflater;
    private byte[] buffer;
    private int bufferSize;
    private Crc32 crc;
    private boolean finished;

    public GzipOutputStream(final AsyncStream stream, final int level, final boolean gzip, final boolean leaveOpen)
    {
        this.bufferSize = 8192;
        this.out = stream;
        this.closeOut = leaveOpen;
        this.level = level;
        this.gzip = gzip;
        if (gzip)
        {
            this.crc = new Crc32();
        }
    }

    /**
     * Allocates the output buffer once on first use; the deflate loops then read the buffer field
     * directly, so they call this first.
     */
    private byte[] getBuffer()
    {
        if (this.buffer == null)
        {
            this.buffer = new byte[this.bufferSize];
        }
        return this.buffer;
    }

    @Override
    public void setLength(final long value)
    {
        this.out.setLength(value);
    }

    @Override
    public void flush()
    {
        this.out.flush();
    }

    @Override
    public boolean canWrite()
    {
        return this.out.canWrite();
    }

    @Override
    public long getLength()
    {
        return this.out.getLength();
    }

    @Override
    public void close()
    {
        // out is set to null in the finally block, so a second close returns here and does
        // nothing.
        if (this.out == null)
        {
            return;
        }
        try
        {
            // If nothing was ever written no deflater exists, so no compressed data or trailer
            // reaches out.
            if (this.deflater != null)
            {
                int v;
                do
                {
                    this.deflater.outputBuffer = this.getBuffer();
                    this.deflater.outputPos = 0;
                    this.deflater.availOut = this.buffer.length;
                    final int rc = this.deflater.deflate(true);
                    if (rc != 1 && rc != 0)
                    {
                        throw new UnsupportedException(SystemStrings.formatString("deflating error."));
                    }
                    if (this.buffer.length - this.deflater.availOut > 0)
                    {
                        this.out.write(this.buffer, 0, this.buffer.length - this.deflater.availOut);
                    }
                    // The loop ends once no input is pending and the deflater left room in the
                    // buffer; a completely filled buffer means more output may still be waiting,
                    // so another pass runs.
                    v = ((this.deflater.available == 0 && this.deflater.availOut != 0) ? 1 : 0);
                }
                while (v == 0);
                this.flush();
                if (this.gzip)
                {
                    final int crc32 = this.crc.getValue();
                    byte[] bytes = ByteConverter.intToBytes(crc32);
                    this.out.write(bytes, 0, 4);
                    // Cast to int, so only the low 32 bits of the byte total are written.
                    final int totalIn = (int)this.crc.getTotalBytes();
                    bytes = ByteConverter.intToBytes(totalIn);
                    this.out.write(bytes, 0, 4);
                }
            }
        }
        finally
        {
            // Runs even if deflating threw, so the deflater is ended and out is released either
            // way.
            if (this.deflater != null)
            {
                this.deflater.end();
                this.deflater = null;
            }
            if (!this.closeOut)
            {
                this.out.close();
            }
            this.out = null;
        }
    }

    @Override
    public void write(final byte[] bytes, final int offset, final int count)
    {
        // The checksum covers the uncompressed bytes and is updated before they are compressed.
        if (this.crc != null)
        {
            this.crc.update(bytes, offset, count);
        }
        if (count == 0)
        {
            return;
        }
        // Checked on each pass of the drain loop; when the current thread's flag is enabled the
        // write stops with StreamLimitException, after earlier passes have already written output
        // to out.
        final ThreadFlag cb = ThreadFlag.current();
        if (this.deflater == null)
        {
            // Created lazily with strategy 0 and the configured level, with the gzip flag passed
            // on to resetWithLevel.
            this.deflater = new DeflateStream();
            this.deflater.strategy = 0;
            this.deflater.resetWithLevel(this.level, this.gzip);
        }
        // The deflater is pointed at the caller's array, starting at offset with count bytes
        // available.
        this.deflater.inputBuffer = bytes;
        this.deflater.bufferPos = offset;
        this.deflater.available = count;
        int v;
        do
        {
            if (cb != null && cb.isEnabled())
            {
                throw new StreamLimitException("The operation has been interrupted.");
            }
            this.deflater.outputBuffer = this.getBuffer();
            this.deflater.outputPos = 0;
            this.deflater.availOut = this.buffer.length;
            final int rc = this.deflater.deflate(false);
            if (rc != 0 && rc != 1)
            {
                throw new UnsupportedException("deflating error ");
            }
            // Each pass writes only the part of the buffer the deflater filled, which may be zero
            // bytes.
            this.out.write(this.buffer, 0, this.buffer.length - this.deflater.availOut);
            v = ((this.deflater.available == 0 && this.deflater.availOut != 0) ? 1 : 0);
        }
        while (v == 0);
    }

    @Override
    public long seek(final long offset, final int origin)
    {
        throw new NotImplementedException();
    }

    @Override
    public boolean canSeek()
    {
        return this.out.canSeek();
    }

    @Override
    public int read(final byte[] bytes, final int offset, final int count)
    {
        throw new NotImplementedException();
    }

    @Override
    public long getPosition()
    {
        throw new NotImplementedException();
    }

    @Override
    public boolean canRead()
    {
        return this.out.canRead();
    }

    @Override
    protected void releaseHandle(final boolean disposing)
    {
        // Makes repeated disposal a no-op; close runs only when disposing is true and out is not
        // yet null.
        if (this.finished)
        {
            return;
        }
        if (disposing && this.out != null)
        {
            this.close();
        }
        this.finished = true;
    }

    @Override
    public void setPosition(final long value)
    {
        throw new NotImplementedException();
    }

    /**
     * Ends the compressed data, as close does, so everything written so far reaches out.
     */
    public void finished()
    {
        this.close();
    }
}
