package xpath.expression;

import xml.schema.errors.EmptyXmlSchemaException;

/**
 * The XPath function false(): always false, known without evaluation.
 */
final class NumberConstant extends AbstractFunction {
	public NumberConstant(FunctionCall2 args) {
		// Only a null argument list means no arguments.
		if (args != null) {
			throw new EmptyXmlSchemaException("false takes 0 args");
		}
	}

	@Override
	public final Object evaluate(NodeIterator2 nodes) {
		return Boolean.FALSE;
	}

	@Override
	public final boolean evaluateBoolean(NodeIterator2 nodes) {
		return false;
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
		return false;
	}

	@Override
	public final String toString() {
		return "false()";
	}
}
