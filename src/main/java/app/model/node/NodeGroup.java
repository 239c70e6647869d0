package app.model.node;

import lib.common.geometry.FloatRectangle;
import tree.node.TreeNode;

/**
 * Detached node holding an array of child nodes. The array is stored and returned as given, so
 * callers share it.
 */
public class NodeGroup extends BaseNode {
	private BaseNode[] children;

	/**
	 * Creates a detached node; the given parent is not used.
	 *
	 * @param parent ignored
	 */
	public NodeGroup(TreeNode parent) {
		super(null);
		new FloatRectangle();
	}

	/**
	 * @return the children
	 */
	public final BaseNode[] getChildren2() {
		return this.children;
	}

	/**
	 * @param children0 the children to set
	 */
	public final void setChildren(BaseNode[] children0) {
		this.children = children0;
	}
}
