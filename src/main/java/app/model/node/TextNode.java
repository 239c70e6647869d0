package app.model.node;

import tree.node.TreeNode;

/**
 * Holds a string and extends TreeNode directly, so it has no enabled flag.
 */
public class TextNode extends TreeNode {
	private String text;

	/**
	 * @return the text
	 */
	public final String getText() {
		return this.text;
	}

	/**
	 * @param text0 the text to set
	 */
	public final void setText(String text0) {
		this.text = text0;
	}
}
