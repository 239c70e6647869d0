/*
 * Draws the annotation for a Bindings node when the tool starts. It turns and places the current
 * box, draws the line between the from and to points with a label at each end, and adds a short
 * crossing line at each end. Comparing the span with the options width chooses between two
 * layouts. applyStart sets the context active before handing on to the base tool, and
 * applyFinishing clears it again.
 */
package app.drawing.tools;

import app.convert.ShapeConverter;
import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;
import app.scene.walk.SceneState;
import app.lib.core.drawing.export.vector.layout.ChunkBase;
import lib.common.geometry.Point3;
import app.model.node.Bindings;
import tree.node.TreeNode;

/**
 * 호 점 이동 동작
 */
public class ArcMoveAction extends BoundedShapeTool {
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void applyStart(final SceneState context, final TreeNode node) {
        // When the node carries no Bindings, nothing is drawn and the base applyStart is not
        // called.
        final Bindings geometry = TypeUtil.findOfType(node, Bindings.class);

        if (geometry != null) {
            // The direction is 90 minus the angle between the anchors. The factor 0.017453292 used
            // below converts degrees to radians for the sine and cosine calls.
            float direction = 90 - ShapeConverter
                    .angleDegrees(geometry.getFromAnchor(), geometry.getToAnchor());

            final Point3 first = geometry.getFrom();

            // This holds for directions strictly between 0 and 225. For example, an anchor angle
            // of 30 gives 60, which flips to 240, and the to point is copied into first so the box
            // is placed from that end.
            if (direction > 0 && direction - 90 < 135) {
                direction += 180;
                geometry.getTo().copyTo(first);
            }

            final ChunkBase pane = context.getTraverser();
            pane.getCurrentBox().setRotation(direction);
            // The box is pushed out from first by twice the metrics count along the direction.
            // With count 3 and direction 90 it moves 6 units along x (sine 1) and none along y
            // (cosine 0).
            pane.getCurrentBox().setLeft(first.getX()
                    + (geometry.getInfo().getMetrics().getCount() << 1)
                    * (float) Maths.sine(direction * 0.017453292F));
            pane.getCurrentBox().setTop(first.getY()
                    - (geometry.getInfo().getMetrics().getCount() << 1)
                    * (float) Maths.cosine(direction * 0.017453292F));

            // A line width of zero falls back to the fixed default.
            final float width;
            if (geometry.getInfo().getLineWidth() != 0f) {
                width = geometry.getInfo().getLineWidth();
            } else {
                width = 51.22f;
            }

            final float d = ShapeConverter.pointDistance(geometry.getFrom(), geometry.getTo());
            // This angle is taken between the actual from and to points, not the anchors, and it
            // drives the line offsets and the label turns.
            final float angle = (180 - ShapeConverter.angleDegrees(geometry.getFrom()
                            , geometry.getTo()));
            // A span shorter than the options width gets a displaced line, with labels at angle
            // and angle plus 180. A longer span draws the plain line, with labels at angle minus
            // 180 and angle.
            if (d < context.getOptions().getWidth()) {
                final float space = context.getOptions().getWidth() + 20.0F;
                final float sin = (float) Maths.sine(angle * 0.017453292F);
                final float cos = (float) Maths.cosine(angle * 0.017453292F);
                pane.addLine(new Point3(
                        geometry.getFrom().getX() - space * sin,
                        geometry.getFrom().getY() + space * cos),
                        new Point3(geometry.getTo().getX() + sin * 25f,
                        geometry.getTo().getY() - 25f * cos));
                ShapeConverter.addEdgeLabel(context, angle,
                        geometry.getFrom()
                        , geometry.getInfo().getEdgeFlags(), 1.0F);
                ShapeConverter.addEdgeLabel(context, angle + 180,
                        geometry.getTo()
                        , geometry.getInfo().getNodeFlags(), 1.0F);
                // The box moves by the full space when the sine or cosine is not negative, and by
                // the span length d otherwise.
                pane.getCurrentBox().setLeft(pane.getCurrentBox().getLeft() - sin
                        * (sin >= 0 ? space : d));
                pane.getCurrentBox().setTop(pane.getCurrentBox().getTop() + cos
                        * (cos >= 0 ? space : d));
            } else {
                pane.addLine(geometry.getFrom(), geometry.getTo());
                ShapeConverter.addEdgeLabel(context, angle - 180,
                        geometry.getFrom()
                        , geometry.getInfo().getEdgeFlags(), 1.0F);
                ShapeConverter.addEdgeLabel(context, angle, geometry.getTo()
                        , geometry.getInfo().getNodeFlags(), 1.0F);
            }

            final float space1 = geometry.getInfo().getSpacing() + width;
            final float space2 = width + geometry.getInfo().getPadding();

            // The sine and cosine of 90 minus the angle set the direction of each end tick. Each
            // tick runs from a fixed 11.82 behind its end point to its reach ahead of it: spacing
            // plus width at from, width plus padding at to.
            final float sin = (float) Maths.sine((90 - angle) * 0.017453292F);
            final float cos = (float) Maths.cosine((90 - angle) * 0.017453292F);

            final Point3 s1 = new Point3(geometry.getFrom().getX() + space1 * sin,
                    geometry.getFrom().getY() + space1 * cos);
            final Point3 s2 = new Point3(geometry.getFrom().getX() - 11.820001F * sin,
                    geometry.getFrom().getY() - 11.820001F * cos);
            final Point3 e1 = new Point3(geometry.getTo().getX() + space2 * sin,
                    geometry.getTo().getY() + space2 * cos);
            final Point3 e2 = new Point3(geometry.getTo().getX() - 11.820001F * sin,
                    geometry.getTo().getY() - 11.820001F * cos);
            pane.addLine(s2, s1);
            pane.addLine(e2, e1);
            // The active flag stays set until applyFinishing runs. The base applyStart runs only
            // after all lines are added.
            context.setActive(true);
            super.applyStart(context, node);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void applyFinishing(final SceneState context, final TreeNode node) {
        // This only clears the flag; nothing drawn in applyStart is undone.
        context.setActive(false);
    }
}
