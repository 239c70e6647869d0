/*
 * Wraps another AsyncStream and forwards reads, writes, seeks, flush and close to it, while
 * counting its own position and the furthest point buffered reads and writes have reached. That
 * tracked length drives origin-2 seeks, setMark and getLength2, while getLength and getPosition
 * report the wrapped stream's own values. One optional StreamListener, set by passing it to
 * equals, hears of flush and close.
 */
package ILil.IL1Iii.IL1Iii.u4e28lilI.transfer;

import app.core.common.format.parse.BaseLayer;
import app.pdf.parse.ObjectReader;
import app.array.Disposable2;
import app.array.TypeHelper;
import app.files.stream.AsyncStream;
import app.collect.ObjectUtil;

public class CountingStream extends AsyncStream implements Disposable2 {
    private AsyncStream delegate;
    private long limit;

    /**
     * Furthest tracked position, raised by buffered read and write; setLength overwrites it
     * directly.
     */
    private long length = 0L;
    /**
     * Moved by buffered reads and writes, seek and setPosition, separately from the wrapped
     * stream's own position.
     */
    private long position = 0L;
    private long mark;
    /**
     * Sixteen slots are built on registration, but only slot 5 is ever written or read.
     */
    private StreamListener[] listeners;

    public CountingStream(AsyncStream delegate, long limit) {

        this.mark = length;
        listeners = null;
        this.delegate = delegate;
        this.limit = limit;

    }

    private StreamListener getCloseListener() {
        // 15 >> 1 is 7 and 1+3+1 is 5, since addition binds tighter than the shift, and 7 & 5
        // gives 5, the slot equals fills.
        return this.listeners == null ? null : this.listeners[15 >>1 & 1+3+1];
    }

    @Override
    public void setLength(long value) {
        this.length = value;
        delegate.setLength(value);
    }

    @Override
    public int read() {
        return delegate.read();
    }

    public final void setMark() {
        this.mark = this.length;
    }

    @Override
    public void flush() {
        delegate.flush();
        // The listener is notified only after the wrapped stream has flushed.
        if (getCloseListener() != null )
        getCloseListener().onFlush();
    }

    public final long getLength2()
    {
        return length;
    }

    @Override
    public boolean canWrite()
    {
        return delegate.canWrite();
    }

    public final long getMark() {
        return this.mark;
    }

    @Override
    public void close() {
        // Unlike flush, the listener hears of close before the wrapped stream is closed.
        if(getCloseListener() != null)
            getCloseListener().onClose();
        delegate.close();
    }

    @Override
    public void dispose() {
        this.delegate.dispose();
        // Every forwarding method dereferences this field, so any call after dispose throws
        // NullPointerException.
        this.delegate = null;
    }

    // A StreamListener argument is registered; a BaseLayer or ObjectReader argument notifies the listener of closing.
    @Override
    public boolean equals(Object obj) {
        if( ObjectUtil.isInstance(obj, AsyncStream.class))
        {
            // An AsyncStream counts as equal only if it is this very object or the wrapped stream.
            return TypeHelper.referenceEquals(obj, this) || TypeHelper.referenceEquals(obj, this.delegate);
        }
        else if (ObjectUtil.isInstance(obj, StreamListener.class)) {
            // Each registration builds a new array, so a later listener replaces an earlier one.
            this.listeners = new StreamListener[1<<4];
            this.listeners[3 + 2] = ((StreamListener)obj);
            return true;
        } else if ((ObjectUtil.isInstance(obj, BaseLayer.class) || ObjectUtil.isInstance(obj, ObjectReader.class)) && getCloseListener() != null ) {
            getCloseListener().onClose();
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public long getLength() {
        return delegate.getLength();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        int bytesRead = this.delegate.read(buffer, offset, count);

        this.position += bytesRead;
        // Example: at position 90 with length 100, reading 20 bytes moves position to 110 and
        // raises length to 110; the same read at position 50 leaves length at 100.
        if (this.position > this.length) {
            this.length = this.position;
        }

        return bytesRead;
    }

    @Override
    public boolean canSeek()
    {
        return delegate.canSeek();
    }

    @Override
    public long getPosition() {
        return delegate.getPosition();
    }

    @Override
    public boolean canRead()
    {
        return delegate.canRead();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        this.position += count;
        if (this.position > this.length) {
            this.length = this.position;
        }
        this.delegate.write(buffer, offset, count);
    }

    @Override
    public long seek(long offset, int origin) {
        // Origins 0, 1 and 2 set the tracked position absolutely, relative to itself, or relative
        // to the tracked length; other origins leave it alone. A negative result is ignored:
        // position 40 with origin 1 and offset -50 gives -10, so 40 stays.
        switch(origin) {
            case 0:
                long absolutePosition = offset;
                if (absolutePosition >= 0L) {
                    position = absolutePosition;
                }
                break;
            case 1:
                long newPosition = this.position+offset;
                if(newPosition>=0L){
                    position = newPosition;
                }
                break;
            case 2:
                // Origin 2 counts from the tracked length: length 100 with offset -30 gives
                // 70.
                long backwardPosition = this.length + offset;
                if(backwardPosition>=0L)
                {
                    position = backwardPosition;
                }
                break;
        }
        // The wrapped stream always gets the original offset and origin, and its answer is
        // returned.
        return this.delegate.seek(offset, origin);
    }

    @Override
    public void setPosition(long value) {
        // The wrapped stream moves, then the tracked position follows it.
        this.delegate.setPosition(value);
        this.position = value;
    }
}
