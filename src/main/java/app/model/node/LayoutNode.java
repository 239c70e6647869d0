package app.model.node;

import tree.node.TreeNode;

/**
 * Base node that keeps the parent it is given.
 */
public class LayoutNode extends BaseNode {
	/**
	 * Creates a node with the given parent.
	 *
	 * @param parent the parent node
	 */
	public LayoutNode(TreeNode parent) {
		super(parent);
	}
}
