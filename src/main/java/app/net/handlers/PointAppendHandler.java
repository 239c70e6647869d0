/*
 * Reads one scaled coordinate pair, 2 or 4 bytes per value by density, and sets it as the owner's
 * TargetHolder target; nothing is read when that component is absent.
 */
package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.dex.util.access.TypeUtil;
import app.wmf.model.DoublePoint;
import sim.entity.node.Entity2;
import sim.entity.node.TargetHolder;

public class PointAppendHandler extends PacketHandler {
    @Override
    public void handle(RecordReader reader, ArchiveLoader loader, Entity2 owner, int index) {
        TargetHolder holder = TypeUtil.<TargetHolder>getComponent(owner, TargetHolder.class);
        if (holder == null) return;
        holder.setTarget(new DoublePoint(reader.readScaled(loader.getDensity()), reader.readScaled(loader.getDensity())));
    }
}
