/*
 * Wraps one shared evaluator, configured once in the static initializer with a math function
 * resolver and a DelegatingHandler, and forwards evaluate calls to it.
 */
package app.scan;

import app.arrays.dynamic.SystemStrings;

public final class MathFunctions {

	private final static ExpressionEvaluator evaluator = new ExpressionEvaluator();

	static {
		evaluator.elementsById.add(new DelegatingHandler());
		evaluator.functionResolvers.add(new MathFunctionResolver());
	}

	// Resolves the constant "pi"; any other name is reported as undefined.
	static void resolveConstant(Object sender, VariableContext args) {
		if (SystemStrings.indexOfIgnoreCase(args.getName(), "pi", true) == 0) {
			args.setValue(Math.PI);
			return;
		}
		// Index 1 reports the name as undefined; the pi branch returns without setting it.
		args.setIndex(1);
	}

	public static double evaluate(String value) {
		return evaluator.evaluate(value);
	}
}
