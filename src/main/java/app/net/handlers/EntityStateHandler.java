/*
 * Reads a position and four size-like values into the owner's Transform, with three record layouts
 * chosen by version. The defaults set after X and Y are what remain for any field a layout does
 * not fill, so below version 1500 height and angle stay 1.0 and count stays 0. From 1500 on, a
 * format byte decides whether the four values are raw doubles scaled by the shape's half-extents
 * or unit-encoded values stored as read.
 */
package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;
import sim.entity.node.Entity2;
import sim.entity.node.Transform;

public class EntityStateHandler extends PacketHandler {
    @Override
    public void handle(RecordReader reader, ArchiveLoader loader, Entity2 owner, int index) {
        Transform transform = TypeUtil.<Transform>getComponent(owner, Transform.class);
        if (transform == null) return;

        transform.setX(reader.readUnitValue(loader.getVersion(), loader.getDensity()));
        transform.setY(reader.readUnitValue(loader.getVersion(), loader.getDensity()));

        transform.setWeight(0.0);
        transform.setScale(0.0);
        transform.setDepth(0.0);
        transform.setMass(0.0);
        transform.setCount(0);
        transform.setHeight(1.0);
        transform.setAngle(1.0);

        // Below 900 only weight is read and then copied into scale, depth and mass; from 900 to
        // 1499 all four are read in turn.
        if (loader.getVersion() < 1500) {
            transform.setWeight(reader.readUnitValue(loader.getVersion(), loader.getDensity()));
            transform.setScale(loader.getVersion() < 900 ? transform.getWeight() : reader.readUnitValue(loader.getVersion(), loader.getDensity()));
            transform.setDepth(loader.getVersion() < 900 ? transform.getWeight() : reader.readUnitValue(loader.getVersion(), loader.getDensity()));
            transform.setMass(loader.getVersion() < 900 ? transform.getWeight() : reader.readUnitValue(loader.getVersion(), loader.getDensity()));
        } else {
            double h = reader.readDouble();
            // A stored zero keeps the default of 1.0 rather than overwriting it.
            if (h != 0.0) transform.setHeight(h);
            double a = reader.readDouble();
            if (a != 0.0) transform.setAngle(a);

            // Format byte plus 7 skipped bytes; zero selects raw doubles that are scaled
            // afterwards, any other value selects unit-encoded values.
            int format = reader.readByte() & 0xFF;
            reader.getSource().seek(7, 1);

            if (format == 0) {
                transform.setWeight(reader.readDouble());
                transform.setCount(reader.readByte() & 0xFF);
                // The count byte and the 15 skipped bytes fill one 16-byte slot, and depth and
                // mass each follow a further 16-byte gap.
                reader.getSource().seek(15, 1);
                transform.setScale(reader.readDouble());
                reader.getSource().seek(16, 1);
                transform.setDepth(reader.readDouble());
                reader.getSource().seek(16, 1);
                transform.setMass(reader.readDouble());

                // relative values are scaled by the smaller half-extent
                double v = Maths.absDouble(transform.getX() * transform.getHeight()/2.0), v1 = Maths.absDouble(transform.getY() * transform.getAngle()/2.0);
                // For example X = 10 with height 1 gives 5 and Y = 4 with angle 2 gives 4, so a
                // raw weight of 0.5 becomes 2.0.
                transform.setWeight(transform.getWeight() * (v < v1 ? v : v1));
                transform.setScale(transform.getScale() * (v < v1 ? v : v1));
                transform.setDepth(transform.getDepth() * (v < v1 ? v : v1));
                transform.setMass(transform.getMass() * (v < v1 ? v : v1));
            } else {
                transform.setWeight(reader.readUnitValue(loader.getVersion(), loader.getDensity()));
                transform.setCount(reader.readByte() & 0xFF);
                reader.getSource().seek(15, 1);
                transform.setScale(reader.readUnitValue(loader.getVersion(), loader.getDensity()));
                reader.getSource().seek(16, 1);
                transform.setDepth(reader.readUnitValue(loader.getVersion(), loader.getDensity()));
                reader.getSource().seek(16, 1);
                transform.setMass(reader.readUnitValue(loader.getVersion(), loader.getDensity()));
            }
        }
    }
}
