/*
 * Wraps the result of the inherited parse of a string in a Token, and parseValue returns that same
 * wrapper.
 */
package xmlschema.model;

import app.array.ValueSource;
import app.collect.Token;

// Reads string values as decimal value sources.
final class ExtensionFunction extends ExpressionTokenizer {
  @Override
  public final int priority() {
    return 42;
  }

  @Override
  final ValueSource createExpression(String value, RowInfo handler, NamespaceResolver resolver) {
    // Only the string reaches parse; the handler and resolver arguments are ignored.
    return new Token<>(parse(value));
  }

  @Override
  public final Object parseValue(String value, RowInfo handler, NamespaceResolver resolver) {
    return createExpression(value, handler, resolver);
  }
}
