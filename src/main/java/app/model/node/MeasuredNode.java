package app.model.node;

/**
 * Parentless styled node with a width. The width starts at 0 and is not range-checked.
 */
public class MeasuredNode extends StyledNode {
	private float width;

	/**
	 * @return the width
	 */
	public final float getWidth() {
		return this.width;
	}

	/**
	 * @param width0 the width to set
	 */
	public final void setWidth(float width0) {
		this.width = width0;
	}

	/**
	 * Creates a node without a parent.
	 */
	protected MeasuredNode() {
		super(null);
	}
}
