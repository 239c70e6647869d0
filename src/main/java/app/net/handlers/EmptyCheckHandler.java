/*
 * Advances past a Layer record without storing anything: 4 skipped bytes, then two scaled values
 * read and discarded. Nothing is consumed when the owner has no Layer.
 */
package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.dex.util.access.TypeUtil;
import sim.entity.node.Entity2;
import sim.entity.node.Layer;

public class EmptyCheckHandler extends PacketHandler {
    @Override
    public void handle(RecordReader reader, ArchiveLoader loader, Entity2 owner, int index) {
        Layer layer = TypeUtil.<Layer>getComponent(owner, Layer.class);
        if (layer == null) return;
        reader.getSource().seek(4, 1);
        reader.readScaled(loader.getDensity());
        reader.readScaled(loader.getDensity());
    }
}
