/*
 * Long schema datatype: it normalizes a lexical form, parses it into a Long token, and orders two
 * values once they are unwrapped. parseValue only forwards to createAtomicValue, so overriding
 * createAtomicValue changes both paths.
 */
package xmlschema.model;

import app.array.TypeHelper;
import app.array.ValueSource;
import app.collect.Token;

class LongDatatype extends AtomicDatatype {

    @Override
    int relation(Object left, Object right) {
        Object l = TokenizerBase.unwrap(left);
        Object r = TokenizerBase.unwrap(right);

        // Returns 2, outside the -1/0/1 ordering, when either operand does not unwrap to a Long.
        // Equal values give 0.
        if (!(l instanceof Long) || !(r instanceof Long))
            return 2;

        Long lv = (Long) l;
        Long rv = (Long) r;

        if (TypeHelper.objectsEqual(lv, rv))
            return 0;
        return lv < rv ? -1 : 1;
    }

    @Override
    public int priority() {
        return 49;
    }

    @Override
    public Object parseValue(String value, RowInfo listener, NamespaceResolver nsResolver) {
        return createAtomicValue(value, listener, nsResolver);
    }

    @Override
    ValueSource createAtomicValue(String value, RowInfo listener, NamespaceResolver nsResolver) {
        String s = normalize(value);
        return new Token<>(IpAddress.parseLong(s));
    }
}
