/*
 * Holds ConnectionHandle entries and installs a BoolDecoder over itself as its owner's listener.
 */
package app.crypto.rsa;

import flags.ItemList;

final class ListenerHolder extends ItemList<ConnectionHandle.Entry> {

    private ConnectionHandle owner;

    ListenerHolder(ConnectionHandle oweningClient) {
        owner = oweningClient;
        owner.listener = new BoolDecoder(this);
    }
}
