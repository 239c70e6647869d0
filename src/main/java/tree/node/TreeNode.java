/*
 * A tree node with an optional parent and its own child list.
 */
package tree.node;

import app.mapping.GenericList;

public class TreeNode {
    private final GenericList<TreeNode> children = new GenericList<>();
    private TreeNode parent;

    public TreeNode() {
        this.parent = null;
    }

    /**
     * Stores the parent only. This node is not added to the parent's child list.
     */
    public TreeNode(TreeNode parent) {
        this.parent = parent;
    }

    public final GenericList<TreeNode> getChildren() {
        return children;
    }

    public final TreeNode getParent() {
        return parent;
    }
}
