package app.crypto.rsa;

import app.arrays.dynamic.Sentinel2;
import flags.Option;

/**
 * Holds the listener that its events go to; a ListenerHolder2 fans one event out to many.
 */
class EventSource {
    Listener listener;

    /**
     * Receives the events of an EventSource.
     */
    abstract static class Listener extends Option {
        public abstract void onEvent(Object item, Sentinel2 sentinel);
    }
}
