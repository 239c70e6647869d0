/*
 * When it finishes, adds a Metrics node to the overlay as one of four shapes chosen by its mode,
 * using its bounds and its start and sweep angles. Bounds that are not absolute are first shifted
 * by the map view origin. Modes other than 0 to 3 draw nothing.
 */
package app.drawing.tools;

import app.jpeg.convert.BaseMapOverlay;
import app.dex.util.access.TypeUtil;
import app.scene.walk.SceneState;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.Point3;
import app.model.node.Metrics;
import tree.node.TreeNode;

/**
 * 도형 정보를 처리하는 동작
 */
public class ShapeAction extends BoundedShapeTool {
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void applyFinishing(final SceneState context, final TreeNode node) {
        final Metrics metrics = TypeUtil.findOfType(node, Metrics.class);

        if (metrics != null) {
            final FloatRectangle dimension = metrics.getBounds();
            final BaseMapOverlay traverser = context.getTraverser();

            // Bounds at (2, 3) with origin (10, 20) end up at (12, 23); absolute bounds are left
            // as they are.
            if (!metrics.isAbsolute()) {
                final Point3 position = traverser.getMapView().getOrigin();
                dimension.setX(dimension.getLeft() + position.getX());
                dimension.setY(dimension.getTop() + position.getY());
            }

            switch (metrics.getMode()) {
                case 0:
                    traverser.addPoint(dimension);
                    break;
                case 1:
                    // Mode 1 turns by 360 minus the start and subtracts that from the sweep. With
                    // start 90 and sweep 180 it passes 270 and -90.
                    traverser.addRotatedMarker(dimension,
                            360 - metrics.getStartAngle(),
                            metrics.getSweep() - (360 - metrics.getStartAngle()));
                    break;
                case 2:
                    final float start = metrics.getStartAngle();
                    // Mode 2 negates the sweep and subtracts the start, so start 30 and sweep 60
                    // give -90. It draws in its own batch, closes the flagged group and commits
                    // right away.
                    final float sweep = -metrics.getSweep() - metrics.getStartAngle();
                    final BaseMapOverlay writer = context.getTraverser();
                    writer.beginBatch();
                    writer.addPointAt(dimension, start, sweep);
                    writer.closeFlaggedGroup();
                    writer.endBatch();
                    writer.commitCurrent();
                    break;
                case 3:
                    // Mode 3 keeps the start as it is and only negates the sweep.
                    traverser.addPointAt(dimension, metrics.getStartAngle(), -metrics.getSweep());
                    break;
                default:
                    break;
            }
        }
    }
}
