package xmlschema.model;

/**
 * The XPath <b>"false"</b> function.
 */
final class IntegerValueType extends MetricEntry {
    public IntegerValueType(ArgumentList argumentList) {
        super(argumentList);
        // Only a null argument list is accepted.
        if (argumentList != null) {
            throw new XPathSyntaxException("false takes 0 args");
        }
    }

    @Override
    public final Object evaluate(XPathContext xPathContext) {
        return Boolean.FALSE;
    }

    @Override
    public final boolean asBoolean() {
        return false;
    }

    @Override
    final boolean isStatic() {
        return true;
    }

    @Override
    public final boolean hasValue() {
        return true;
    }

    @Override
    public final String toString() {
        return "false()";
    }
}
