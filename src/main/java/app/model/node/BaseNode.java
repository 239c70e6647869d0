package app.model.node;

import tree.node.TreeNode;

/**
 * Tree node with an enabled flag. Subclasses that pass null here are created without a parent.
 */
public class BaseNode extends TreeNode {
    /**
     * New nodes start enabled.
     */
    private boolean enabled = true;

	/**
	 * Creates a node with the given parent.
	 *
	 * @param parent the parent node
	 */
	public BaseNode(TreeNode parent) {
		super(parent);
	}

	/**
	 * @return the enabled
	 */
	public final boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * @param enabled0 the enabled to set
	 */
	public final void setEnabled(boolean enabled0) {
		this.enabled = enabled0;
	}
}
