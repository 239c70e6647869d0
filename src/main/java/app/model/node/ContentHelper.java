package app.model.node;

/**
 * Styled node that is always created without a parent.
 */
public class ContentHelper extends StyledNode {
	/**
	 * Creates a node without a parent.
	 */
	protected ContentHelper() {
		super(null);
	}
}
