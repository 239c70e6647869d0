package app.model.node;

public class Sequence extends StyledNode {
	
	/**
	 * Null until set. The array is kept and returned by reference, so callers share it.
	 */
	private BaseNode[] items;
	private String name;

	public final BaseNode[] getItems() {
		return this.items;
	}
	public final void setName(
			final String pName) {
		this.name = pName;
	}

	public final String getName() {
		return this.name;
	}
	public final void setItems(
			final BaseNode[] pItems2) {
		this.items = pItems2;
	}
	
	protected Sequence() {
		super(null);
	}

}
