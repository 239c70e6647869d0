package xmlschema.model;

/**
 * The XPath 'mod' operator: the remainder of a truncating division, with the sign of the
 * dividend.
 */
final class ModExpr extends NumericBinaryExpr {
    public ModExpr(XPathExpression left, XPathExpression right) {
        super(left, right);
    }

    @Override
    public final double numberValue() {
        if (hasValue()) {
            return left.numberValue() % right.numberValue();
        }
        return 0.0;
    }

    @Override
    public final double asNumber(XPathContext context) {
        return left.asNumber(context) % right.asNumber(context);
    }

    @Override
    protected final String getOperator() {
        return "mod";
    }
}
