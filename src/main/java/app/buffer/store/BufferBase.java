package app.buffer.store;

import lib.common.internal.memory.MemoryScope;
import app.arrays.dynamic.AppConfig;
import lib.common.geometry.Disposable2;

// Base class for buffers that are told when their stored length value changes.
public abstract class BufferBase<T> extends Disposable2
{
    // The current value, passed to onLengthChanged when it is replaced.
    private long position;

    // The notification handler.
    private final AppConfig subscriber;

    private final MemoryScope source;

    protected BufferBase(AppConfig notifier, MemoryScope source)
    {
        // Each buffer keeps its own copy of the notifier key. release() hands that same key back to
        // source.releaseKey.
        this.subscriber = new AppConfig();
        notifier.copyTo(this.subscriber);
        this.source = source;
    }

    /**
     * Gets the notification handler.
     */
    public final AppConfig getSubscriber()
    {
        return this.subscriber;
    }

    /**
     * Sets the current value and reports the old and new value to onLengthChanged.
     */
    public final void setPosition(long value)
    {
        ensureNotDisposed();

        // The field is updated before the callback, so getPosition inside onLengthChanged returns
        // the new value. The callback runs even when the value is unchanged.
        long length = this.position;
        this.position = value;
        onLengthChanged(length, value);
    }

    /**
     * Gets the current value.
     */
    public final long getPosition()
    {
        ensureNotDisposed();
        return this.position;
    }

    /**
     * Called when the length of the buffer is updated.
     * @param newLength The new length of the buffer.
     * @param oldLength The previous length of the buffer.
     */
    protected abstract void onLengthChanged(long oldLength, long newLength);

    /**
     * Called when the current component is being disposed.
     */
    @Override
    protected final void release()
    {
        // The subscriber key is released only after the base release has run.
        super.release();
        this.source.releaseKey(this.subscriber);
    }
}
