/*
 * Reads four scaled values in the order top, left, bottom, right and stores them in the owner's
 * Bounds.
 */
package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.dex.util.access.TypeUtil;
import sim.entity.node.Bounds;
import sim.entity.node.Entity2;

public class VectorHandler extends PacketHandler {
    @Override
    public void handle(RecordReader reader, ArchiveLoader loader, Entity2 owner, int index) {
        Bounds rect = TypeUtil.<Bounds>getComponent(owner, Bounds.class);
        if (rect == null) return;
        double t = reader.readScaled(loader.getDensity());
        double l = reader.readScaled(loader.getDensity());
        double b = reader.readScaled(loader.getDensity());
        double r = reader.readScaled(loader.getDensity());

        // Values are stored as read with no ordering check, so top may exceed bottom if the record
        // says so.
        rect.setTop(t);
        rect.setLeft(l);
        rect.setBottom(b);
        rect.setRight(r);
    }
}
