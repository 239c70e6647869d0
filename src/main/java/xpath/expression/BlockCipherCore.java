package xpath.expression;

import java.util.List;

/**
 * Splits an XPath expression into the token codes of {@link ExprTokenizer}, ending with the end
 * code 258. When a value list is given, the value of each token (name, literal, number or null)
 * is added to it in the same order.
 */
final class BlockCipherCore {
	private final List<Object> values;

	BlockCipherCore(List<Object> values) {
		this.values = values;
	}

	public int[] tokenize(String expression) {
		ExprTokenizer tokenizer = new ExprTokenizer(expression);
		int[] codes = new int[16];
		int count = 0;
		boolean more;
		do {
			more = tokenizer.isValid();
			if (count == codes.length) {
				codes = java.util.Arrays.copyOf(codes, count * 2);
			}
			codes[count++] = tokenizer.getTokenType();
			if (values != null) {
				values.add(tokenizer.getValue());
			}
		} while (more);
		return java.util.Arrays.copyOf(codes, count);
	}
}
