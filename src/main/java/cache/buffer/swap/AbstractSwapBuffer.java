package cache.buffer.swap;

import app.arrays.dynamic.Disposable2;
import lib.common.internal.pagestore.AbstractPageStore;
import lib.common.internal.pagestore.MappedFile;
import lib.common.internal.pagestore.PageStoreFactory;
import app.cache.policy.CacheSettings;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.NullReferenceException;
import app.arrays.dynamic.Disposable;
import app.reflect.arrays.ArrayFactories;
import app.util.locks.ClassSizeUtil;
import io.buffer.chunked.Chunk;

/**
 * The Class AbstractSwapBuffer.
 */
public abstract class AbstractSwapBuffer implements Disposable2 {

    protected final CacheSettings strategy;
    private Class<?> elementClass;
    private volatile Chunk[] buffers;

    private final int index;
    private boolean mustReload;
    private MappedFile memory;
    private AbstractPageStore cache;
    private final Object lock;
    private boolean initialized;
    private long usedSize;
    private Object key;
    private ArrayFactories.ArrayFactory classCache;

    /**
     * Instantiates a new abstract swap buffer.
     *
     * @param elementClass the element class
     * @param strategy the strategy
     * @param buffers the buffers
     * @param bufferSize the buffer size
     */
    protected AbstractSwapBuffer(Class<?> elementClass, CacheSettings strategy, Chunk[] buffers,
            int bufferSize) {
        this.elementClass = elementClass;
        if (buffers == null) {
            throw new ArgumentNullException("buffers", "buffers array is null.");
        }
        this.strategy = strategy;
        this.buffers = buffers;
        // bufferSize is kept as index, the element count per buffer. getElementSize multiplies it
        // by the per-element size, and getValue uses it as the array length.
        this.index = bufferSize;
        this.lock = new Object();
        this.initialized = false;
        this.usedSize = 0;
        // The array factory is looked up once here, so each getValue call reuses it.
        classCache = ArrayFactories.forComponentType(elementClass);
    }

    /**
     * Gets the buffer.
     *
     * @param i the i
     * @return the buffer
     */
    public final Chunk getBuffer(int i) {
        if (this.buffers == null) {
            throw new NullReferenceException("buffers array is null.");
        } else if (i < 0 || i >= this.buffers.length) {
            // A bad index gets ArgumentOutOfRangeException before the array is touched, so callers
            // never see a raw ArrayIndexOutOfBoundsException.
            throw new ArgumentOutOfRangeException("bufferIndex", "bufferIndex is out of range.");
        }
        return this.buffers[i];
    }

    /**
     * Sets the used size.
     *
     * @param value the new used size
     */
    protected final void setUsedSize(long value) {
        this.usedSize = value;
    }

    /**
     * Trim to.
     *
     * @param limit the limit
     */
    public final void trimTo(long limit) {
        // Passing the current limit again does nothing at all.
        if (limit == getLimit()) {
            return;
        }
        // Eviction runs only when shrinking to a positive limit below both the current limit and
        // the used size. Zero, a negative value or a larger value skips eviction.
        if (limit > 0 && limit < getLimit() && limit < usedSize) {
            evictTo(limit);
        }
        // Every limit that reaches this line is stored on the strategy, whether or not anything
        // was evicted.
        strategy.setMaxAge(limit);
    }

    /**
     * Load buffer.
     *
     * @param buffer the buffer
     * @param bufferKey the buffer key
     */
    public abstract void loadBuffer(Chunk buffer, int bufferKey);

    /**
     * Evict to.
     *
     * @param limit the limit
     */
    protected abstract void evictTo(long limit);

    /**
     * Gets the mustReload flag.
     *
     * @return the mustReload
     */
    public final boolean isMustReload() {
        return mustReload;
    }

    /**
     * Gets the key.
     *
     * @return the key
     */
    public final Object getKey() {
        return key;
    }

    /**
     * Sets the mustReload flag.
     *
     * @param mustReload the mustReload to set
     */
    public final void setMustReload(boolean mustReload) {
        this.mustReload = mustReload;
    }

    /**
     * Gets the used size.
     *
     * @return the usedSize
     */
    protected final long getUsedSize() {
        return usedSize;
    }

    /**
     * Gets the buffers.
     *
     * @return the buffers
     */
    protected final Chunk[] getBuffers() {
        return buffers;
    }

    /**
     * Gets the cache.
     *
     * @return the cache
     */
    protected final AbstractPageStore getCache() {
        return cache;
    }

    /**
     * Ensure is buffer loaded.
     *
     * @param buffer the buffer
     * @param bufferKey the buffer key
     */
    public final void ensureLoaded(Chunk buffer, int bufferKey) {
        // Locked with a null value is the state evictOne leaves a swapped-out buffer in. Buffers
        // that are loaded or not locked are left alone.
        if (buffer.isLocked() && buffer.getValue() == null) {
            loadBuffer(buffer, bufferKey);
        }
    }

    /**
     * Init cache.
     */
    protected final void initCache() {
        // This fast path skips the lock once setup is done. Inside the lock, the cache null check
        // makes sure the page store is created only once.
        if (initialized) {
            return;
        }
        synchronized (lock) {
            if (cache != null) {
                return;
            }
            // Each page holds one buffer's worth of bytes, and there is one page per buffer.
            PageStoreFactory factory = new PageStoreFactory(elementClass, strategy, getElementSize(),
                    buffers.length);
            cache = factory.getPageStore();
            this.memory = factory.getMemory();
            this.initialized = true;
        }
    }

    /**
     * Dispose.
     */
    @Override
    public final void dispose() {
        Disposable dtmp;
        // memory is taken and cleared under this object's monitor, so only one dispose call
        // disposes it.
        synchronized (this) {
            dtmp = memory;
            memory = null;
        }
        if (dtmp != null) {
            dtmp.dispose();
        }
        AbstractPageStore cctmp = cache;
        // The page store is disposed only if it implements Disposable2. The field is not cleared.
        if (cctmp instanceof Disposable2) {
            ((Disposable2) cctmp).dispose();
        }
    }

    /**
     * Gets the element size.
     *
     * @return the elementSize
     */
    protected final int getElementSize() {
        // For example, index 1024 with an 8-byte element gives 8192. This is int arithmetic, so it
        // wraps if the product passes Integer.MAX_VALUE.
        return index * ClassSizeUtil.sizeOf(elementClass);
    }

    /**
     * Gets the limit.
     *
     * @return the limit
     */
    public final long getLimit() {
        return strategy.getMaxSize();
    }

    /**
     * Initializes a new underlying storage structure.
     *
     * @return a new value of the underlying type used for buffering.
     */
    public final Object getValue() {
        // Each call makes a new array of index elements and passes the current key along.
        return classCache.newArray(index, key);
    }

    /**
     * Sets the key.
     *
     * @param bufferKey the new key
     */
    public final void setKey(Object bufferKey) {
        this.key = bufferKey;
    }
}
