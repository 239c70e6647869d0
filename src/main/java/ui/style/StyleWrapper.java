/*
 * TreeNode subclass whose constructor passes null to the TreeNode constructor.
 */
package ui.style;

import tree.node.TreeNode;

public class StyleWrapper extends TreeNode{
    public StyleWrapper(TreeNode node) {
        super(null);
    }
}
