package app.model.node;

/**
 * Metrics node that is always created with a null parent.
 */
public class SpecialNode extends Metrics {
	/**
	 * Creates a node without a parent.
	 */
	protected SpecialNode() {
		super(null);
	}

}
