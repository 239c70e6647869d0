package app.model.node;

public class Label extends StyledNode {
	
	/**
	 * Starts null and is stored exactly as given.
	 */
	private String text;
	
	public final String getText() {
		return this.text;
	}
	public final void setText(
			final String pText) {
		this.text = pText;
	}
	
	protected Label() {
		super(null);
	}

}
