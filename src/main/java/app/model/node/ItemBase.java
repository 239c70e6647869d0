package app.model.node;

/**
 * Base node that is always created without a parent.
 */
public class ItemBase extends BaseNode {
	/**
	 * Creates a node without a parent.
	 */
	protected ItemBase() {
		super(null);
	}
}
