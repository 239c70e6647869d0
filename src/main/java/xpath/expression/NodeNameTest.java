package xpath.expression;

import app.arrays.dynamic.SystemStrings;
import xml.schema.errors.EmptyXmlSchemaException;

/**
 * A step that tests the name of a node of the axis's principal type. An empty local name matches
 * any ('*', or 'p:*' with a prefix); the prefix of the name is resolved with the namespace context of the evaluation.
 */
final class NodeNameTest extends NodeTest {
	private final QualifiedName name;

	public NodeNameTest(int axisType, QualifiedName name) {
		super(axisType);
		this.name = name;
	}

	/**
	 * The same test on another axis.
	 */
	public NodeNameTest(NodeNameTest test, int axisType) {
		this(axisType, test.name);
	}

	@Override
	public final boolean matches(ConstraintInfo previous, NodeCursor contextNode) {
		if (contextNode.getNodeType() != axis.getNodeType()) return false;
		String local = name.getLocalName();
		String prefix = name.getNamespace();
		// '*' (no local name, no prefix) takes every node of the type, whatever its namespace.
		if (local.length() == 0 && prefix.length() == 0) return true;
		if (local.length() != 0 && !SystemStrings.equalsString(local, contextNode.getLocalName())) return false;
		String uri = "";
		if (prefix.length() != 0) {
			uri = previous == null ? null : previous.getPrefix(prefix);
			if (uri == null) {
				throw new EmptyXmlSchemaException("Invalid namespace prefix: " + prefix);
			}
		}
		return SystemStrings.equalsString(uri, contextNode.getNamespaceUri());
	}

	@Override
	public final String toString() {
		String prefix = name.getNamespace();
		String local = name.getLocalName().length() == 0 ? "*" : name.getLocalName();
		return axis + "::" + (prefix.length() == 0 ? local : prefix + ":" + local);
	}
}
