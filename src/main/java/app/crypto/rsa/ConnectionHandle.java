package app.crypto.rsa;

/**
 * An EventSource whose listeners are Entries; a ListenerHolder fans one event out to many.
 */
class ConnectionHandle extends EventSource {

    /**
     * A listener of a ConnectionHandle.
     */
    abstract static class Entry extends EventSource.Listener {
    }
}
