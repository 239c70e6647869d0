package app.cache.session;

import app.array.ArrayUtil;
import app.array.DateTime;
import app.array.Disposable2;
import app.array.ObjectDisposedException;
import app.array.ObjectSink;
import app.collect.ObjectUtil;

/**
 * Represents a session cache entry.
 */
final class SessionCache implements Disposable2 {

    /**
     * Whether the cache has been disposed.
     */
    private boolean disposed;

    /**
     * Cache key.
     */
    private String key;

    /**
     * Cached data.
     */
    private byte[] data;

    /**
     * Expiration time.
     */
    private DateTime session =
            new DateTime();

    /**
     * Serialized session information.
     */
    private byte[] encrypted;

    /**
     * Creates a new instance of the SessionCache class.
     *
     * @param key  Cache key.
     * @param data Cached data.
     */
    public SessionCache(String key, byte[] data) {
        this.key = key;
        this.data = data;
        // Gives a new entry a 180-second expiry, but it stays invalid until restore supplies
        // serialized data.
        this.refresh();
    }

    /**
     * Clears the cached information.
     */
    private void releaseResources() {
        if (!this.disposed) {
            // Moves expiry to the minimum time, so any later expiry check finds the entry expired.
            DateTime.MIN_VALUE.copyTo(session);
            key = null;
            data = null;

            if (encrypted != null) {
                ArrayUtil.clearRange(ArrayUtil.asVector(encrypted), 0,
                        encrypted.length);
                encrypted = null;
            }
        }
        // Set outside the check, so repeated dispose or finalize calls release state only once.
        this.disposed = true;
    }

    /**
     * Throws an ObjectDisposedException if the cache has been disposed.
     */
    private void ensureNotDisposed() {
        if (this.disposed) {
            throw new ObjectDisposedException("Cache session information were disposed.");
        }
    }

    /**
     * Gets the data in the cache.
     *
     * @return Session data.
     */
    public final byte[] getData() {
        return data;
    }

    /**
     * Gets the key of this cache.
     *
     * @return Session key.
     */
    public final String getKey() {
        return key;
    }

    /**
     * Load a serialized form of the cached session information.
     *
     * @param address Source.
     */
    public final void restore(IpAddress address) {
        // Throws after dispose, so a released entry cannot receive new data.
        ensureNotDisposed();
        // A null source value leaves any earlier serialized data unchanged.
        if (address.getValue() != null) {
            encrypted = ObjectUtil.convert(ArrayUtil.asVector(address.getValue()).produce(),
                    byte[].class);
        }
    }

    /**
     * Sets the expiration of the cache to 180 from now.
     */
    public final void refresh() {
        ensureNotDisposed();
        // Copies into the existing session instance. For example, a refresh at time t moves expiry
        // to t + 180 seconds.
        DateTime.now()
                .plusSeconds(180.0)
                .copyTo(session);
    }

    /**
     * Specifies whether the cache entry is valid.
     *
     * @return True if the entry in the cache is valid.
     */
    public final boolean isValid() {
        // Needs restored data and an unexpired time; refresh alone never makes an entry valid.
        return this.encrypted != null &&
                DateTime.isAfter(session, DateTime.now());
    }

    /**
     * Clears the cached information
     * from a memory.
     */
    @Override
    public final void dispose() {
        this.releaseResources();
        ObjectSink.consume(this);
    }

    @Override
    protected final void finalize() throws Throwable {
        this.releaseResources();
        super.finalize();
    }

    /**
     * Writes a serialized form of the cached session information
     * which can be stored permanently.
     *
     * @param ip Target.
     */
    public final void exportTo(IpAddress ip) {
        // Ensure the object was not disposed.
        this.ensureNotDisposed();

        // Save the serialized session information.
        if (encrypted != null) {
            // Writes nothing when no serialized data has been restored.
            ip.write(ObjectUtil.convert(ArrayUtil.asVector(encrypted)
                            .produce(),
                    byte[].class));
        }
    }
}
