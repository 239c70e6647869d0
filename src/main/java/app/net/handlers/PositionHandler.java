/*
 * Reads two extents for the owner's Point2 and mirrors them, converted by
 * FeatureConverter.toPixels, into the root's X and Y offsets. The leading skip depends on version,
 * and records below 400 store a rectangle whose side lengths become the extents.
 */
package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;
import app.shape.FeatureConverter;
import sim.entity.node.Entity2;
import sim.entity.node.Point2;

public class PositionHandler extends PacketHandler {
    @Override
    public void handle(RecordReader reader, ArchiveLoader loader, Entity2 owner, int index) {
        Point2 pos = TypeUtil.<Point2>getComponent(owner, Point2.class);
        if (pos == null) return;

        // Leading skip: 12 bytes from 1300, 4 from 900 to 1299, 28 from 600 to 699, and none below
        // 600 or from 700 to 899.
        if (loader.getVersion() >= 1300) reader.getSource().seek(12, 1);
        else if (loader.getVersion() >= 900) reader.getSource().seek(4, 1);
        else if (loader.getVersion() < 700 && loader.getVersion() >= 600) reader.getSource().seek(28, 1);

        double ax = 0.0, ay = 0.0;
        if (loader.getVersion() < 400) {
            reader.getSource().seek(2, 1);
            double l = reader.readScaled(loader.getDensity());
            double t = reader.readScaled(loader.getDensity());
            double r = reader.readScaled(loader.getDensity());
            double b = reader.readScaled(loader.getDensity());

            // Absolute differences keep the extents non-negative whatever the corner order; l = 10
            // and r = 4 give 6.
            ax = Maths.absDouble(r - l);
            ay = Maths.absDouble(b - t);
        } else {
            ax = reader.readScaled(loader.getDensity());
            ay = reader.readScaled(loader.getDensity());
        }

        pos.setVertical(ax);
        pos.setHorizontal(ay);
        loader.getRoot().setOffsetX(FeatureConverter.toPixels(ax));
        loader.getRoot().setOffsetY(FeatureConverter.toPixels(ay));
    }
}
