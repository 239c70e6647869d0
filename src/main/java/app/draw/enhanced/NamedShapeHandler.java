/*
 * Handles ItemBase nodes straight from ObjectHandler, so the styling pass of StyledElementHandler
 * does not run for them. applyElement reads the draw:name, draw:style-name and
 * draw:master-page-name attributes of the entry.
 */
package app.draw.enhanced;

import app.convert.SvgParser;
import app.odf.drawing.page.DrawingDocument;
import app.dex.util.access.TypeUtil;
import xpath.expression.ConfigEntry;
import app.model.node.ItemBase;
import tree.node.TreeNode;

public class NamedShapeHandler extends ObjectHandler {
    @Override
    protected final void applyElement(DrawingDocument doc, TreeNode node, ConfigEntry entry) {
        ItemBase shape = TypeUtil.cast(node, ItemBase.class);
        // A node of another type, or a null entry, returns before any attribute is read.
        if (shape == null) return;
        if (entry == null) return;
        var info = entry.getAttributes();
        SvgParser.getAttribute(info, "draw:name");
        SvgParser.getAttribute(info, "draw:style-name");
        SvgParser.getAttribute(info, "draw:master-page-name");
    }
}
