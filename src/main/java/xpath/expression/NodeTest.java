package xpath.expression;

/**
 * A location step: an axis and a test that the nodes of the axis must pass.
 */
abstract class NodeTest extends AbstractPredicate {

	protected NodeTest(int axisType) {
		super(axisType);
	}
}
