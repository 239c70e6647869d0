package xmlschema.model;

import app.collect.ItemList;

final class ContextHolder extends ItemList<BitmapInfo> {
    private XmlDocument owner;

    ContextHolder(XmlDocument byteAccumulator) {
        this.owner = byteAccumulator;
        // Creating a holder installs a new node-removed listener on the owner, replacing the one it had.
        this.owner.nodeRemovedListener = new PrivateDictBlock(this);
    }
}
