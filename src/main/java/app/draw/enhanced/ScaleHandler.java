/*
 * Maps the point list of a MultiSlot node from view-box units into the bounds already on the node.
 * handleElement reads those bounds rather than deriving them, so they must be set before this
 * step. It passes the bounds location as the offset for the scaled points.
 */
package app.draw.enhanced;

import app.convert.SvgParser;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Maths;
import xpath.expression.AttributeMap;
import xpath.expression.ConfigEntry;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;
import app.model.node.MultiSlot;
import tree.node.TreeNode;

public class ScaleHandler extends StyledElementHandler {
    @Override
    protected final void handleElement(TreeNode node, ConfigEntry entry) {
        MultiSlot shape = TypeUtil.cast(node, MultiSlot.class);
        if (shape == null) return;
        if (entry == null) return;
        AttributeMap info = entry.getAttributes();
        IntRectangle viewBox = SvgParser.getViewBox(info);
        FloatRectangle targetBounds = shape.getBounds();
        // Scale is the bounds size over the view-box size, made positive. Bounds 50 wide over a
        // view box 200 wide give 0.25, and a view box of zero width falls back to 1.
        float scaleX = viewBox.getWidth() > 0 ? Maths.absFloat((targetBounds.getWidth() / viewBox.getWidth())) : 1f;
        float scaleY = viewBox.getHeight() > 0 ? Maths.absFloat((targetBounds.getHeight() / viewBox.getHeight())) : 1f;
        shape.setPoints(SvgParser.parseScaledNodes(info, scaleX, scaleY, targetBounds.getLocation()));
    }
}
