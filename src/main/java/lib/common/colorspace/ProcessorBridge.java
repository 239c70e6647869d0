/*
 * Adapts a generic visitor callback so that each visited entry is reported to the
 * ChannelMixerLayer given at construction.
 */
package lib.common.colorspace;

import tiles.TileCanvas;
import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

/**
 * Forwards each visited tile to ChannelMixerLayer.onChannelChanged together with the owner.
 */
final class ProcessorBridge extends AbstractVisitor {
    private ChannelMixerLayer owner;

    ProcessorBridge(ChannelMixerLayer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void visit(Object key, Sentinel2 entry) {
        // The cast throws ClassCastException for any entry that is not a TileCanvas.
        ChannelMixerLayer.onChannelChanged(this.owner, key, (TileCanvas) entry);
    }
}
