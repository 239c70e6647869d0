package xpath.expression;

import xml.schema.errors.EmptyXmlSchemaException;

/**
 * The XPath function true(): always true, known without evaluation.
 */
final class BooleanConstant extends AbstractFunction {
	public BooleanConstant(FunctionCall2 args) {
		// Only a null argument list means no arguments.
		if (args != null) {
			throw new EmptyXmlSchemaException("true takes 0 args");
		}
	}

	@Override
	public final Object evaluate(NodeIterator2 nodes) {
		return Boolean.TRUE;
	}

	@Override
	public final boolean evaluateBoolean(NodeIterator2 nodes) {
		return true;
	}

	@Override
	public final int getType() {
		return 2;
	}

	@Override
	public final boolean isConstant() {
		return true;
	}

	@Override
	public final boolean hasBooleanValue() {
		return true;
	}

	@Override
	public final String toString() {
		return "true()";
	}
}
