package app.model.node;

import tree.node.TreeNode;

/**
 * Base node that keeps the parent it is given.
 */
public class ElementNode extends BaseNode {
	/**
	 * Creates a node with the given parent.
	 *
	 * @param parent the parent node
	 */
	public ElementNode(TreeNode parent) {
		super(parent);
	}
}
