/*
 * Keeps chunk buffers loaded in first-in first-out order under the size cap from the cache
 * settings. loadBuffer checks whether one more buffer would pass the cap and evicts the oldest
 * loaded key if so; tryLoad then allocates the value, stores the page when the chunk is locked,
 * queues the key and adds its size to the used size. evictOne takes the oldest key, saves its
 * page, marks the chunk locked, clears its value and subtracts its size. The queue and the used
 * size must change together: each load adds to both and each eviction removes from both.
 */
package cache.buffer.swap;

import app.exceptions.InvalidOperationException;
import app.util.locks.MemoryGuard;
import io.buffer.chunked.Chunk;

import java.util.concurrent.ArrayBlockingQueue;
import app.cache.policy.CacheSettings;

/**
 * The Class QueueSwapBuffer.
 */
public final class QueueSwapBuffer extends AbstractSwapBuffer {

    private ArrayBlockingQueue<Integer> loadedIndices;
    private int swapCounter;

    /**
     * Instantiates a new queue swap buffer.
     *
     * @param elementClass the element class
     * @param strategy the strategy
     * @param buffers the buffers
     * @param bufferSize the buffer size
     */
    public QueueSwapBuffer(Class<?> elementClass, CacheSettings strategy, Chunk[] buffers,
            int bufferSize) {
        super(elementClass, strategy, buffers, bufferSize);
        // ArrayBlockingQueue rejects a capacity below one, so an empty buffers array still gets a
        // queue of capacity 1.
        this.loadedIndices = new ArrayBlockingQueue<Integer>(Math.max(1, buffers.length));
        this.swapCounter = 0;
    }

    @Override
    public final void loadBuffer(Chunk buf, int bufKey) {

        if (buf.getValue() != null) {
            return;
        }

        // Example: used 900, element size 64, offset 40 and max 1000 give 1004 > 1000, so one
        // buffer is evicted, even if the total would still be over the cap afterwards.
        boolean overflow = getUsedSize() + getElementSize() + buf.getOffset() > strategy
                .getMaxSize();
        if (overflow) {
            evictOne();
        }

        tryLoad(buf, bufKey);
    }

    /**
     * Try load.
     *
     * @param buf the buf
     * @param bufKey the buf key
     */
    private void tryLoad(Chunk buf, int bufKey) {
        int attempts = 3;
        boolean evicted = false;
        try {
            // The shift doubles the requested amount; for 64 + 40 it asks for 208.
            MemoryGuard.ensureMemory((getElementSize() + (int) buf.getOffset()) << 1, strategy
                    .getMaxEntries());
            buf.setValue(getValue());
            if (buf.isLocked()) {
                getCache().storePage(bufKey, buf);
            }
            this.loadedIndices.put(bufKey);
            setUsedSize(getUsedSize() + (getElementSize() + buf.getOffset()));
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError it tries up to three evictions and retries the load only
            // if at least one reported success; otherwise the error is rethrown.
            while (attempts-- > 0) {
                if (evictOne()) {
                    evicted = true;
                }
            }
            if (evicted) {
                tryLoad(buf, bufKey);
            } else {
                throw e;
            }
        } catch (InterruptedException e) {
            throw new InvalidOperationException(e.getMessage(), e);
        }
    }

    /**
     * Evict one.
     *
     * @return true, if successful
     */
    private boolean evictOne() {
        // An empty queue means nothing can be freed, so tryLoad rethrows its error.
        if (loadedIndices.size() == 0) {
            return false;
        }
        Chunk buf;
        int bufKey;
        try {
            bufKey = loadedIndices.take();
        } catch (InterruptedException e) {
            throw new InvalidOperationException(e.getMessage(), e);
        }
        buf = getBuffers()[bufKey];
        synchronized (buf) {
            // A queued key whose chunk already has no value counts as evicted but leaves the used
            // size unchanged.
            if (buf.getValue() == null) {
                return true;
            }
            initCache();
            long len = getElementSize() + buf.getOffset();
            getCache().savePage(bufKey, buf);

            // A locked chunk with a null value is the state ensureLoaded checks before it reloads
            // the chunk.
            buf.setLocked(true);
            buf.setValue(null);
            setUsedSize(getUsedSize() - len);
            // The counter runs from 0 to 30, so every 31st eviction requests a collection, unless
            // a reload is pending.
            if (swapCounter++ >= 30) {
                swapCounter = 0;
                if (!isMustReload()) {
                    System.gc();
                    Thread.yield();
                }
            }
        }
        return true;
    }

    /**
     * Evict to.
     *
     * @param limit the limit
     */
    @Override
    protected final void evictTo(long limit) {
        while (getUsedSize() > limit) {
            evictOne();
        }
    }

}
