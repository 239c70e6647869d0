/*
 * Reads six doubles for the nearest Group ancestor of the parent and builds a Bounds from them,
 * returning early when there is no Group.
 */
package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.Bounds;
import sim.entity.node.Entity2;
import sim.entity.node.Group;

public class RectRecordHandler extends PacketHandler {

    @Override
    public void handle(RecordReader payload, ArchiveLoader resolver, Entity2 parent, int opcode) {
        Group grp = TypeUtil.findAncestor(parent, Group.class);
        if (grp == null)
            return;

        double x = payload.readDouble();
        double y = payload.readDouble();
        // The third and sixth values are divided by 254000, so 508000 becomes 2.0.
        double z = payload.readDouble() / 254000;
        double vx = payload.readDouble();
        double vy = payload.readDouble();
        double vz = payload.readDouble() / 254000;
        // Arguments go in the order x, y, vx, vy, z, vz, not in reading order.
        new Bounds((float) x, (float) y, (float) vx, (float) vy, (float) z, (float) vz);
    }
}
