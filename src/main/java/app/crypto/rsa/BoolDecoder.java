package app.crypto.rsa;

import app.array.EventArgs;

import java.util.Iterator;

final class BoolDecoder extends ConnectionHandle.Entry {

    private ListenerHolder parent;

    BoolDecoder(ListenerHolder _parent) {
        this.parent = _parent;
    }

    // Forwards the event to every entry registered on the holder.
    @Override
    public final void onKeyGenerated(Object sender, EventArgs args) {
        for (final Iterator<ConnectionHandle.Entry> itt = parent.items.iterator(); itt.hasNext(); ) {
            itt.next().onKeyGenerated(sender, args);
        }
    }
}
