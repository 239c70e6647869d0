package app.model.node;

/**
 * Styled node that is always created without a parent.
 */
public class StyleHelper extends StyledNode {
	/**
	 * Creates a node without a parent.
	 */
	protected StyleHelper() {
		super(null);
	}

}
