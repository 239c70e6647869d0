/*
 * Adds a text segment for a Group node. The group's first record gives the corner location, and
 * its rounded extent gives the maximum x and y. The third and fourth values go to the segment, and
 * the fourth also updates the view.
 */
package app.drawing.tools;

import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;
import app.scene.walk.SceneState;
import app.lib.core.drawing.export.vector.layout.ChunkBase;
import app.scene.walk.TreeWalker;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import app.model.node.Group;
import tree.node.TreeNode;

/**
 * 텍스트 레이블 동작
 */
public class LabelAction extends TreeWalker {
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onVisit(final SceneState context, final TreeNode node) {
        final Group group = TypeUtil.findOfType(node, Group.class);

        if (group != null) {
            final IntRectangle dimension = new IntRectangle();
            dimension.setLocation(Point2.fromRecord(group.getFirst()));
            // Rounding is half to even, so 2.5 becomes 2 and 3.5 becomes 4.
            dimension.setMaxX(TypeUtil.toInt(Maths.roundHalfEven(group.getExtent().getX())));
            dimension.setMaxY(TypeUtil.toInt(Maths.roundHalfEven(group.getExtent().getY())));

            final ChunkBase pane = context.getTraverser();
            // Line index 2 is used when isEnabled2 is true and 1 otherwise.
            pane.setLineIndex(group.isEnabled2() ? 2 : 1);
            pane.addSegment(dimension, group.getThird(), group.getFourth());
            pane.updateView(group.getFourth());
        }
    }
}
