/*
 * A StyledElementHandler whose handleElement adds nothing, so only the shared styling pass
 * applies.
 */
package app.draw.enhanced;

import xpath.expression.ConfigEntry;
import tree.node.TreeNode;

public class NoOpHandler extends StyledElementHandler {
    @Override
    protected final void handleElement(TreeNode node, ConfigEntry entry) {
    }
}
