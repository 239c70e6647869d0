/*
 * Holds a GraphicsContext created from an image together with the cache key read when it was
 * created, and hands that key back when the context is released. dispose releases the context at
 * most once, and releaseDelegate may also be called directly beforehand.
 */
package app.font.format;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.NoOpSink;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.Blending;

public class DisposableHolder implements Disposable2 {
    private final int cacheKey;
    private boolean disposed;
    private GraphicsContext delegate;

    /**
     * Builds the context from the image's pixel data through the Blending constructor.
     */
    public DisposableHolder(RasterImage image) {
        this(image.getPixels());
    }

    public DisposableHolder(Blending encoder) {
        this.disposed = false;
        this.delegate = GraphicsContext.create(encoder);
        // The key is captured once so that the later release uses the same key the context
        // reported at creation.
        this.cacheKey = this.delegate.getCacheKey();
    }

    public GraphicsContext getDelegate() {
        return this.delegate;
    }

    @Override
    public void dispose() {
        // The disposed flag makes repeated dispose calls skip the release, but NoOpSink.consume
        // still runs each time.
        if (!this.disposed) {
            releaseDelegate();
            this.disposed = true;
        }
        NoOpSink.consume(this);
    }

    /**
     * Sets delegate to null, so a second call does nothing and getDelegate returns null
     * afterwards.
     */
    public void releaseDelegate() {
        if (this.delegate != null) {
            this.delegate.release(this.cacheKey);
            this.delegate.dispose();
            this.delegate = null;
        }
    }
}
