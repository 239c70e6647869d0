/*
 * A StyledElementHandler step for ContentHelper nodes. After the base class has applied the shared
 * styling, handleElement reads the draw:layer and draw:text-style-name attributes of the entry.
 */
package app.draw.enhanced;

import app.convert.SvgParser;
import app.dex.util.access.TypeUtil;
import xpath.expression.ConfigEntry;
import app.model.node.ContentHelper;
import tree.node.TreeNode;

public class LayerStripHandler extends StyledElementHandler {
    @Override
    protected final void handleElement(TreeNode node, ConfigEntry entry) {
        ContentHelper shape = TypeUtil.cast(node, ContentHelper.class);
        // A node that is not a ContentHelper, or a null entry, ends the step before any attribute
        // is read.
        if (shape == null) return;
        if (entry == null) return;
        var info = entry.getAttributes();
        SvgParser.getAttribute(info, "draw:layer");
        SvgParser.getAttribute(info, "draw:text-style-name");
    }
}
