/*
 * Parses text into a Long wrapped in a Token, and compares two unwrapped values as -1, 0 or 1 when
 * both are Long.
 */
package xmlschema.model;

import app.array.TypeHelper;
import app.array.ValueSource;
import app.collect.Token;

class LongComparator extends ExpressionTokenizer {

    @Override
    public int priority() {
        return 43;
    }

    @Override
    ValueSource createExpression(String text, RowInfo nameTable, NamespaceResolver resolver) {
        return new Token<>(IpAddress.parseLong(this.normalize(text)));
    }

    @Override
    int relation(Object first, Object second) {
        Object left = TokenizerBase.unwrap(first);
        Object right = TokenizerBase.unwrap(second);
        if (left instanceof Long && right instanceof Long) {
            // For example 5 against 7 gives -1, 7 against 5 gives 1, and equal values give 0.
            return TypeHelper.objectsEqual((Long) left, (Long) right) ? 0 : ((Long) left < (Long) right ? -1 : 1);
        } else {
            // values are not comparable
            return 2;
        }
    }

    @Override
    public Object parseValue(String text, RowInfo nameTable, NamespaceResolver resolver) {
        // Returns the Token built by createExpression, not a bare Long.
        return createExpression(text, nameTable, resolver);
    }
}
