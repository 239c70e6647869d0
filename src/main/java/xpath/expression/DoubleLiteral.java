package xpath.expression;

import app.arrays.dynamic.DoubleUtils;

final class DoubleLiteral extends Expression2 {

	private double value;

	public DoubleLiteral(double value) {
		this.value = value;
	}

	@Override
	public final Object evaluate(NodeIterator2 iterator) {
		// The double is autoboxed, so evaluate returns a Double.
		return this.value;
	}

	@Override
	public final double evaluateNumber(NodeIterator2 iterator) {
		return this.value;
	}

	@Override
	final boolean isLiteral() {
		return true;
	}

	@Override
	public final boolean hasStaticValue() {
		return true;
	}

	@Override
	public final double getStaticValueAsNumber() {
		return NumberConverter.toNumber(value);
	}

	@Override
	public final int getReturnType() {
		return 0;
	}

	@Override
	public final String toString() {
		// The text form comes from the general double formatter, not Double.toString.
		return DoubleUtils.formatDoubleGeneral(this.value);
	}
}
