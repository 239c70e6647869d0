/*
 * Holds an event source's listeners and, when built, installs a dispatcher over this list as that
 * source's listener.
 */
package app.crypto.rsa;

import flags.ItemList;

final class ListenerHolder2 extends ItemList<EventSource.Listener> {

    private EventSource owner;

    ListenerHolder2(EventSource _arr) {
        this.owner = _arr;
        owner.listener = new ListenerDispatcher(this);
    }
}
