package app.model.node;

import tree.node.TreeNode;

/**
 * Array holder node that passes its parent straight to the superclass.
 */
public class TreeWrapper extends ArrayHolder {
	/**
	 * Creates a node with the given parent.
	 *
	 * @param parent the parent node
	 */
	public TreeWrapper(TreeNode parent) {
		super(parent);
	}
}
