package app.model.node;

import lib.common.geometry.FloatRectangle;
import tree.node.TreeNode;

/**
 * Detached node holding a name and a byte array. Both are stored and returned as given, with no
 * copy and no null check.
 */
public class Resource extends BaseNode {
	private String name;
	private byte[] data;

	/**
	 * Creates a detached node; the given parent is not used.
	 *
	 * @param parent ignored
	 */
	public Resource(TreeNode parent) {
		super(null);
		new FloatRectangle();
	}

	/**
	 * @return the data
	 */
	public final byte[] getData() {
		return this.data;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * @param data0 the data to set
	 */
	public final void setData(byte[] data0) {
		this.data = data0;
	}

	/**
	 * @param name0 the name to set
	 */
	public final void setName(String name0) {
		this.name = name0;
	}
}
