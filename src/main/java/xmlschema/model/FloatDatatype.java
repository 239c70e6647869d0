/*
 * Float schema datatype: it parses a lexical form into a Float token and orders two values that
 * unwrap to Float. Both parseValue and createAtomicValue normalize the text before parsing,
 * because parseValue only forwards to createAtomicValue.
 */
package xmlschema.model;

import app.array.TypeHelper;
import app.array.ValueSource;
import app.collect.Token;

final class FloatDatatype extends TokenizerBase {
    FloatDatatype() {
        mode = 2;
    }

    @Override
    final int precedence() {
        return MAX_CHUNK;
    }

    @Override
    public final int priority() {
        return 15;
    }

    @Override
    final int relation(Object left, Object right) {
        left = TokenizerBase.unwrap(left);
        right = TokenizerBase.unwrap(right);

        // Returns 2, a value outside the -1/0/1 ordering, whenever either operand does not unwrap
        // to a Float.
        if (!(left instanceof Float) || !(right instanceof Float))
            return 2;

        Float l = (Float) left;
        Float r = (Float) right;

        if (TypeHelper.objectsEqual(l, r))
            return 0;
        return l < r ? -1 : 1;
    }

    final ValueSource createAtomicValue(String lexicalForm, RowInfo eh, NamespaceResolver namespaceContext) {
        String s = normalize(lexicalForm);
        return new Token<>(IpAddress.parseFloat(s));
    }

    @Override
    public final Object parseValue(String value, RowInfo eh, NamespaceResolver namespaceContext) {
        return createAtomicValue(value, eh, namespaceContext);
    }
}
