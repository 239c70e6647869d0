package font.opentype.table;

import app.collections.dictionary.Stack;

/**
 * A parser that collects the numbers it reads on a stack, from which child matchers take their
 * operands.
 */
interface OperandStack {
	Stack<Double> getStack();
}
