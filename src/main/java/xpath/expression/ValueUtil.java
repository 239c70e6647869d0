package xpath.expression;

final class ValueUtil {

    private ValueUtil() {
    }

    /**
     * The value a wrapper holds, or the value itself.
     */
    static Object unwrap(Object value) {
        return DatatypeDef.unwrap(value);
    }
}
