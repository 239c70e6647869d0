/*
 * Fans one event out to a list of listeners: the dispatcher is itself a listener that passes each
 * call, unchanged, to each entry in its holder's list.
 */
package app.crypto.rsa;

import app.arrays.dynamic.Sentinel2;

import java.util.Iterator;

final class ListenerDispatcher extends EventSource.Listener {

    private ListenerHolder2 parent;

    ListenerDispatcher(ListenerHolder2 _parent) {
        this.parent = _parent;
    }

    // Forwards the event to every listener registered on the holder.
    @Override
    public final void onEvent(Object _item, Sentinel2 _sentinel) {
        for (final Iterator<EventSource.Listener> itt = parent.items.iterator(); itt.hasNext(); ) {
            itt.next().onEvent(_item, _sentinel);
        }
    }
}
