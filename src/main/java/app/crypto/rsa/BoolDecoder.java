package app.crypto.rsa;

import app.arrays.dynamic.Sentinel2;

import java.util.Iterator;

final class BoolDecoder extends ConnectionHandle.Entry {

    private ListenerHolder parent;

    BoolDecoder(ListenerHolder _parent) {
        this.parent = _parent;
    }

    // Forwards the event to every entry registered on the holder.
    @Override
    public final void onEvent(Object _item, Sentinel2 _sentinel) {
        for (final Iterator<ConnectionHandle.Entry> itt = parent.items.iterator(); itt.hasNext(); ) {
            itt.next().onEvent(_item, _sentinel);
        }
    }
}
