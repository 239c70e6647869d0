/*
 * When it finishes, draws a MeasuredNode at its bounds, either as a marker or as a circle overlay
 * sized from its width.
 */
package app.drawing.tools;

import app.jpeg.convert.BaseMapOverlay;
import app.dex.util.access.TypeUtil;
import app.scene.walk.SceneState;
import lib.common.geometry.SizeF;
import app.model.node.MeasuredNode;
import tree.node.TreeNode;

/**
 * 비율 조정 동작
 */
public class ScaleAction extends BoundedShapeTool {
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void applyFinishing(final SceneState context, final TreeNode node) {
        final MeasuredNode scale = TypeUtil.findOfType(node, MeasuredNode.class);

        if (scale != null) {
            final float value = scale.getWidth();

            final BaseMapOverlay traverser = context.getTraverser();

            // Only a width of exactly zero gives a marker; any other value, including a negative
            // one, gives a circle.
            if (value == 0) {
                traverser.addMarker(scale.getBounds());
            } else {
                // The width acts as a radius, so a width of 4 gives an 8 by 8 size.
                traverser.addCircleOverlay(scale.getBounds(),
                        new SizeF(scale.getWidth() * 2.0F, scale.getWidth() * 2.0F));
            }
        }
    }
}
