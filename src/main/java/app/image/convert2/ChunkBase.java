package app.image.convert2;

import app.arrays.dynamic.AbstractVisitor;
import flags.ItemList;

/**
 * {@link ItemList} subclass that hooks the internal {@link BitPackingWriter}
 * into the layer's change-notification system.
 */
final class ChunkBase extends ItemList<AbstractVisitor> {

    private LayerBase layer;

    ChunkBase(LayerBase layer) {
        this.layer = layer;
        // Installs the forwarder as the layer's single listener, replacing whatever listener was
        // set before.
        layer.listener = new BitPackingWriter(this);
    }
}
