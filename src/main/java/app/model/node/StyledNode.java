package app.model.node;

import lib.common.geometry.FloatRectangle;
import ui.style.TextStyle;
import tree.node.TreeNode;

public class StyledNode extends BaseNode {
	/**
	 * Starts with a fresh rectangle, so getSettings works before any setter call. info starts
	 * null.
	 */
	private FloatRectangle settings = new FloatRectangle();
	private TextStyle info;

	/**
	 * Creates a node with the given parent.
	 *
	 * @param parent the parent node
	 */
	public StyledNode(TreeNode parent) {
		super(parent);
	}

	/**
	 * @return the info
	 */
	public final TextStyle getInfo() {
		return this.info;
	}

	/**
	 * @return a copy of the settings
	 */
	public final FloatRectangle getSettings() {
		return this.settings.copy();
	}

	/**
	 * @param info0 the info to set
	 */
	public final void setInfo(TextStyle info0) {
		this.info = info0;
	}

	/**
	 * @param settings0 the settings to set; a copy is stored
	 */
	public final void setSettings(FloatRectangle settings0) {
		// A null argument throws NullPointerException and keeps the old settings.
		this.settings = settings0.copy();
	}

	/**
	 * The settings under the name the drawing tools and element handlers take them by: the
	 * node's bounds.
	 *
	 * @return a copy of the settings
	 */
	public final FloatRectangle getBounds() {
		return getSettings();
	}

	/**
	 * @param bounds0 the settings to set; a copy is stored
	 */
	public final void setBounds(FloatRectangle bounds0) {
		setSettings(bounds0);
	}
}
