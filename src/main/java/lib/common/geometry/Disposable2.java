package lib.common.geometry;

import java.io.Closeable;

/**
 * 可释放对象的基类。
 */
@flags.Marker
public class Disposable2 implements app.arrays.dynamic.Disposable, Closeable {

    /**
     * 当对象被处理时被调用
     */
    protected void onDispose() {
    }

    /**
     * 关闭资源
     */
    @Override
    public void close() {
        // Delegates to dispose, so repeated close calls do nothing further.
        if (!disposed) {
            dispose();
        }
    }

    /**
     * 释放此对象。
     */
    @Override
    public final void dispose() {
        if (!disposed) {
            try {
                release();
                onDispose();
            } finally {
                // Marks the object disposed even if release or onDispose throws, so a failed
                // dispose is not retried. release always runs before onDispose.
                disposed = true;
            }
        }
        // This call runs on every dispose, including repeated ones.
        app.arrays.dynamic.NoOpSink.consume(this);
    }

    /**
     * 在对象被垃圾收集器回收前释放尚未释放的对象。
     */
    @Override
    protected void finalize() {
        // The finalizer disposes only objects that were never disposed.
        if (!disposed) {
            dispose();
        }
    }

    /**
     * 获取一个值，指示对象是否被释放。
     * @return 如果对象已被{@link #dispose()}释放则为<code>true</code>，否则为<code>false</code>
     */
    public final boolean isDisposed() {
        return disposed;
    }

    /**
     * 释放资源，供子类覆盖。
     */
    protected void release() {
    }

    /**
     * 确保对象未处置。
     */
    protected final void ensureNotDisposed() {
        if (this.disposed) {
            throw new app.exceptions.ObjectDisposedException(getClass().getSimpleName());
        }
    }

    /**
     * 对象是否已经被释放
     */
    private volatile boolean disposed;
}
