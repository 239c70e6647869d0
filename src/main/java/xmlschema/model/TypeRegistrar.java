package xmlschema.model;

import app.collect.ItemList;

final class TypeRegistrar extends ItemList<BitmapInfo> {
    private XmlDocument accumulator;

    TypeRegistrar(XmlDocument byteAccumulator) {
        // Replaces any existing node-changed listener on the accumulator with one bound to this list.
        accumulator = byteAccumulator;
        accumulator.nodeInsertedFromParentListener = new PrivateDictBlock(this);
    }
}
