package xpath.expression;

import java.util.ArrayList;

/**
 * A comparison of two operands as numbers. A node set on either side compares the numbers of
 * its nodes' text, and the comparison holds when one pair passes.
 */
abstract class RelationalComparison extends BooleanExpression {
	protected RelationalComparison(Expression2 left, Expression2 right) {
		super(left, right);
	}

	public abstract boolean compare(double left, double right);

	// Restores the written operand order when the node set came from the right side.
	private boolean compareOrdered(double left, double right, boolean swap) {
		return swap ? compare(right, left) : compare(left, right);
	}

	@Override
	public final boolean hasBooleanValue() {
		return isConstant() && compare(left.getNumberValue(), right.getNumberValue());
	}

	@Override
	public final boolean evaluateBoolean(NodeIterator2 iterator) {
		int typeL = left.getResultType();
		int typeR = right.getResultType();
		// Type 5 is replaced by the type of the value the operand evaluates to; a single node (4)
		// compares as its text.
		if (typeL == 5) {
			typeL = typeOf(left.evaluate(iterator));
		}
		if (typeR == 5) {
			typeR = typeOf(right.evaluate(iterator));
		}
		if (typeL == 4) {
			typeL = 1;
		}
		if (typeR == 4) {
			typeR = 1;
		}

		if (typeL == 3 || typeR == 3) {
			boolean swap = typeL != 3;
			Expression2 nodeExpr = swap ? right : left;
			Expression2 otherExpr = swap ? left : right;
			int otherType = swap ? typeL : typeR;
			NodeIterator2 nodes = nodeExpr.evaluateNodeSet(iterator);

			if (otherType == 0 || otherType == 1) {
				double other = otherExpr.evaluateNumber(iterator);
				while (nodes.moveNext()) {
					if (compareOrdered(FunctionCall2.toNumber(nodes.current().getTextValue()), other, swap)) {
						return true;
					}
				}
			} else if (otherType == 3) {
				// Both sides are node sets: the left numbers are kept to test every pair.
				NodeIterator2 otherNodes = otherExpr.evaluateNodeSet(iterator);
				ArrayList<Double> leftNumbers = new ArrayList<Double>();
				while (nodes.moveNext()) {
					leftNumbers.add(Double.valueOf(FunctionCall2.toNumber(nodes.current().getTextValue())));
				}
				while (otherNodes.moveNext()) {
					double r = FunctionCall2.toNumber(otherNodes.current().getTextValue());
					for (Double l : leftNumbers) {
						if (compare(l.doubleValue(), r)) {
							return true;
						}
					}
				}
			}
			return false;
		}
		return compare(left.evaluateNumber(iterator), right.evaluateNumber(iterator));
	}
}
