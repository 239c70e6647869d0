package app.model.node;

/**
 * Styled node that is always created without a parent.
 */
public class TextContainer extends StyledNode {
	/**
	 * Creates a node without a parent.
	 */
	protected TextContainer() {
		super(null);
	}
}
