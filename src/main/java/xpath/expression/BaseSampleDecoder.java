package xpath.expression;

/**
 * Base of the functions whose result is a number. The argument list is passed on by subclasses,
 * which check it themselves.
 */
abstract class BaseSampleDecoder extends AbstractFunction {

    BaseSampleDecoder(FunctionCall2 args) {
    }

    /**
     * The result type is always 0, a number.
     */
    @Override
    public final int getType() {
        return 0;
    }

    /**
     * The value is always the number value.
     */
    @Override
    public final Object getValue() {
        return getNumberValue();
    }
}
