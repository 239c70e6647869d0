package app.model.node;

/**
 * Styled node with an index and a label. It is always created without a parent, and neither value
 * is checked.
 */
public class IndexedLabel extends StyledNode {

	private int index;
	private String label;

	/**
	 * @return the index
	 */
	public final int getIndex() {
		return this.index;
	}

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return this.label;
	}

	/**
	 * @param index0 the index to set
	 */
	public final void setIndex(int index0) {
		this.index = index0;
	}

	/**
	 * @param label0 the label to set
	 */
	public final void setLabel(String label0) {
		this.label = label0;
	}

	protected IndexedLabel() {
		super(null);
	}

}
