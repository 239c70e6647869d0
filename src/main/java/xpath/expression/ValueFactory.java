package xpath.expression;

import app.arrays.dynamic.ValueSource;
import app.dex.util.access.ValueWrapper;

/**
 * Wraps the value a datatype parsed as a typed value, the way every datatype hands out its
 * parsed values.
 */
final class ValueFactory {

    private ValueFactory() {
    }

    static ValueSource fromString(String value) {
        return create(value);
    }

    static ValueSource fromNumber(Object value) {
        return create(value);
    }

    static ValueSource create(Object value) {
        return new ValueWrapper<>(value);
    }
}
