/*
 * For Fallback nodes, applyElement takes the settings rectangle of the parent when the parent is a
 * StyledNode and an empty rectangle otherwise, then copies it.
 */
package app.draw.enhanced;

import app.odf.drawing.page.DrawingDocument;
import app.dex.util.access.TypeUtil;
import xpath.expression.ConfigEntry;
import lib.common.geometry.FloatRectangle;
import app.model.node.Fallback;
import app.model.node.StyledNode;
import tree.node.TreeNode;

public class ShapeFinishHandler extends ObjectHandler {
    @Override
    protected final void applyElement(DrawingDocument doc, TreeNode node, ConfigEntry entry) {
        Fallback shape = TypeUtil.cast(node, Fallback.class);
        if (shape == null) return;
        if (entry == null) return;
        FloatRectangle settings;
        StyledNode parentStyled = TypeUtil.cast(shape.getParent(), StyledNode.class);
        // A parent that is not a StyledNode still yields a rectangle to copy, through
        // FloatRectangle.empty().
        settings = parentStyled != null ? parentStyled.getSettings() : FloatRectangle.empty();
        settings.copy();
    }
}
