package xpath.expression;

import app.arrays.dynamic.SystemStrings;

/**
 * A step that tests the type of a node: 9 any node, 4 text (also whitespace, 5 and 6), 7
 * processing instruction (with an optional target name), 8 comment, or the type itself.
 */
final class NodeTypeTest extends NodeTest {
	private final int nodeType;
	private final String name;

	public NodeTypeTest(int axisType, int nodeType) {
		this(axisType, nodeType, null);
	}

	public NodeTypeTest(int axisType, int nodeType, String name) {
		super(axisType);
		this.nodeType = nodeType;
		this.name = name;
	}

	/**
	 * The same test on another axis.
	 */
	public NodeTypeTest(NodeTypeTest test, int axisType) {
		this(axisType, test.nodeType, test.name);
	}

	@Override
	public final boolean matches(ConstraintInfo previous, NodeCursor contextNode) {
		int type = contextNode.getNodeType();
		switch (nodeType) {
			case 9:
				return true;
			case 4:
				return type == 4 || type == 5 || type == 6;
			case 7:
				return type == 7 && (name == null || SystemStrings.equalsString(contextNode.getLocalName(), name));
			default:
				return type == nodeType;
		}
	}

	@Override
	public final String toString() {
		String test;
		switch (nodeType) {
			case 4:
				test = "text()";
				break;
			case 7:
				test = name == null ? "processing-instruction()" : "processing-instruction('" + name + "')";
				break;
			case 8:
				test = "comment()";
				break;
			default:
				test = "node()";
				break;
		}
		return axis + "::" + test;
	}
}
