/*
 * Fills a sensor entity from the record stream: two scaled coordinates, a reading and a threshold
 * read as angles, and a triggered flag, each read with the loader's density. Entities that are not
 * sensors are left unchanged and nothing is read.
 */
package app.net.handlers;

import sim.entity.node.Entity2;
import sim.entity.node.Sensor;
import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.dex.util.access.TypeUtil;

/**
 * Reads two scaled values, two angles and a flag into a sensor entity.
 */
public class BoundsOpHandler extends PacketHandler {
    @Override
    public void handle(RecordReader reader, ArchiveLoader context, Entity2 entity, int size) {
        Sensor sensor = TypeUtil.cast(entity, Sensor.class);
        if (sensor == null) {
            return;
        }
        sensor.setX(reader.readScaled(context.getDensity()));
        sensor.setY(reader.readScaled(context.getDensity()));
        sensor.setReading(reader.readAngle(context.getDensity()));
        sensor.setThreshold(reader.readAngle(context.getDensity()));
        // Any nonzero indexed value counts as triggered.
        sensor.setTriggered(reader.readIndexed(context.getDensity()) != 0);
    }
}
