/*
 * Fills a frame entity with a rank, an index, two doubles and a scaled point. A four-byte gap sits
 * before the rank below version 1300 and after the index fields from 1300, so both layouts cover
 * the same bytes in a different order. Non-frame entities are skipped without reading.
 */
package app.net.handlers;

import app.wmf.model.DoublePoint;
import sim.entity.node.Entity2;
import sim.entity.node.Frame;
import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.dex.util.access.TypeUtil;

/**
 * Reads a frame's rank and index, two doubles and a point.
 */
public class MatrixOpHandler extends PacketHandler {
    @Override
    public void handle(RecordReader reader, ArchiveLoader context, Entity2 entity, int size) {
        Frame dimension = TypeUtil.cast(entity, Frame.class);
        if (dimension == null) {
            return;
        }
        if (context.getVersion() < 1300) {
            reader.getSource().seek(4L, 1);
        }

        int definitionLevel = reader.readInt();
        int primaryId = reader.readInt();
        // An index of 0 or 1 is replaced by the next int; otherwise that int is skipped, so four
        // bytes are consumed either way.
        if (primaryId <= 1) {
            primaryId = reader.readInt();
        } else {
            reader.getSource().seek(4L, 1);
        }

        if (context.getVersion() >= 1300) {
            reader.getSource().seek(4L, 1);
        }

        double bounds = reader.readDouble();
        double weight = reader.readDouble();
        double x = reader.readScaled(context.getDensity());
        double y = reader.readScaled(context.getDensity());

        dimension.setRank(definitionLevel);
        dimension.setIndex(primaryId);
        dimension.setOffset(bounds);
        dimension.setWeight(weight);
        dimension.setBody(new DoublePoint(x, y));
    }
}
