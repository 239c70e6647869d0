/*
 * Fills a body group with points and matching integer ids. The layout is a short count, four
 * skipped bytes, all scaled point pairs, then one int per point. Both arrays have the same length,
 * so id i belongs to point i.
 */
package app.net.handlers;

import app.wmf.model.DoublePoint;
import sim.entity.node.BodyGroup;
import sim.entity.node.Entity2;
import app.arrays.dynamic.DynamicArray;
import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.dex.util.access.TypeUtil;

/**
 * Reads a list of points followed by one id per point.
 */
public class PointArrayOpHandler extends PacketHandler {
    @Override
    public void handle(RecordReader reader, ArchiveLoader context, Entity2 entity, int size) {
        BodyGroup pointCollection = TypeUtil.cast(entity, BodyGroup.class);
        if (pointCollection == null) {
            return;
        }
        int pointCount = reader.readShort();

        // Each point is counted as two scaled coordinates, 4 bytes at density 16 and 8 otherwise,
        // plus its 4-byte id. The count is capped to what the remaining bytes could hold; e.g. 100
        // bytes at density 16 allow 12 points.
        short pointSize = context.getDensity() == 16 ? (short) 4 : (short) 8;
        pointSize = (short) (pointSize + 4);

        if (pointCount > reader.remaining() / pointSize) {
            pointCount = (int) (reader.remaining() / pointSize);
        }
        // A negative short count becomes zero, giving empty arrays.
        if (pointCount < 0) {
            pointCount = 0;
        }

        reader.getSource().seek(4L, 1);
        DoublePoint[] points = (DoublePoint[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeOf(DoublePoint.class), pointCount));

        int[] labels = new int[pointCount];
        for (int idx = 0; idx < pointCount; idx++) {
            points[idx] = new DoublePoint(reader.readScaled(context.getDensity()), reader.readScaled(context.getDensity()));
        }

        for (int idx = 0; idx < pointCount; idx++) {
            labels[idx] = reader.readInt();
        }

        pointCollection.setIds(labels);
        pointCollection.setBodies(points);
    }
}
