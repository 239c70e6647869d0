/*
 * Cache entry for one peer's session data, with an expiry set 180 seconds ahead at construction
 * and again on each refreshTimeout call. restore takes a session key from a ProtocolContext, and
 * writeTo gives it back to another context. isValid needs both a key and an expiry that is still
 * ahead. dispose or finalize clears the fields and zeroes the key, after which every guarded
 * method throws ObjectDisposedException.
 */
package app.net.session;

import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.NoOpSink;
import app.dex.util.access.TypeUtil;
import app.exceptions.ObjectDisposedException;

final class TlsSessionEntry implements Disposable2 {
    /**
     * Expiry time, updated through copyTo instead of by reassigning the field.
     */
    private DateTime cacheHandle = new DateTime();
    private boolean disposed;
    private String peerName;
    private byte[] sessionData;
    private byte[] sessionKey;

    public TlsSessionEntry(String peerName, byte[] data) {
        this.peerName = peerName;
        this.sessionData = data;
        // The expiry is set at this point, but isValid stays false until restore supplies a key.
        refreshTimeout();
    }

    private void releaseResources() {
        if (!this.disposed) {
            DateTime.EMPTY.copyTo(this.cacheHandle);
            this.peerName = null;
            this.sessionData = null;
            if (this.sessionKey != null) {
                // Zeroes the key bytes before the reference is dropped.
                DynamicArray.clearRange(DynamicArray.wrap(this.sessionKey), 0, this.sessionKey.length);
                this.sessionKey = null;
            }
        }
        // Set outside the check, so a second call, such as finalize after dispose, does nothing
        // further.
        this.disposed = true;
    }

    private void ensureNotDisposed() {
        if (this.disposed) {
            throw new ObjectDisposedException("Cache session information were disposed.");
        }
    }

    /**
     * Not guarded by ensureNotDisposed, so after disposal it returns null and does not throw.
     */
    public final String getPeerName() {
        return this.peerName;
    }

    public final void refreshTimeout() {
        ensureNotDisposed();
        DateTime expiry = DateTime.now();
        // Example: calling this at 12:00:00 sets the expiry to 12:03:00.
        expiry = expiry.addSeconds(180.0d);
        DateTime dateTime = expiry;
        dateTime.copyTo(this.cacheHandle);
    }

    public final byte[] getSessionData() {
        return this.sessionData;
    }

    public final void restore(ProtocolContext context) {
        ensureNotDisposed();
        // A context with no key leaves any key already held unchanged.
        if (context.getSessionKey() != null) {
            this.sessionKey = TypeUtil.castTo(DynamicArray.wrap(context.getSessionKey()).copy(), byte[].class);
        }
    }

    @Override
    public final void dispose() {
        releaseResources();
        NoOpSink.consume(this);
    }

    @Override
    protected final void finalize() throws Throwable {
        releaseResources();
        super.finalize();
    }

    public final boolean isValid() {
        // An entry whose key was restored becomes invalid once 180 seconds have passed since the
        // last refresh.
        return this.sessionKey != null && DateTime.isAfter(this.cacheHandle, DateTime.now());
    }

    public final void writeTo(ProtocolContext context) {
        ensureNotDisposed();
        // With no key held, the context is left untouched.
        if (this.sessionKey != null) {
            context.setSessionKey(TypeUtil.castTo(DynamicArray.wrap(this.sessionKey).copy(), byte[].class));
        }
    }
}
