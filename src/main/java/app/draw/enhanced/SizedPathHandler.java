/*
 * Builds the child path nodes of NodeGroup elements without the styling pass. The path is scaled
 * so that its view box maps onto a fixed size of 11.820001 units on each axis.
 */
package app.draw.enhanced;

import app.convert.PathParser;
import app.convert.SvgParser;
import app.odf.drawing.page.DrawingDocument;
import app.dex.util.access.TypeUtil;
import xpath.expression.ConfigEntry;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.Point3;
import app.model.node.NodeGroup;
import tree.node.TreeNode;

public class SizedPathHandler extends ObjectHandler {
    @Override
    protected final void applyElement(DrawingDocument doc, TreeNode node, ConfigEntry entry) {
        NodeGroup shape = TypeUtil.cast(node, NodeGroup.class);
        if (shape == null) return;
        // Unlike the other handlers, entry is not checked for null, so callers must supply one.
        String d = SvgParser.getAttribute(entry.getAttributes(), "svg:d");
        SvgParser.getAttribute(entry.getAttributes(), "draw:name");
        FloatRectangle bounds = FloatRectangle.fromRectangle(SvgParser.getViewBox(entry.getAttributes()));
        // Each scale is the fixed size over the view-box size. For example, a view box 23.640002
        // wide gives 0.5.
        shape.setChildren(PathParser.parsePath(d, shape, 11.820001F / bounds.getWidth(), 11.820001F / bounds.getHeight(), Point3.newOrigin(), true));
    }
}
