/*
 * An ObjectHandler whose applyElement does nothing, so elements routed to it leave the node
 * unchanged.
 */
package app.draw.enhanced;

import app.odf.drawing.page.DrawingDocument;
import xpath.expression.ConfigEntry;
import tree.node.TreeNode;

public class EmptyHandler extends ObjectHandler {
    @Override
    protected final void applyElement(DrawingDocument doc, TreeNode node, ConfigEntry entry) {
    }
}
