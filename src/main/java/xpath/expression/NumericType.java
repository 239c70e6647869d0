/*
 * Datatype for xs:decimal values. parse checks the text against a decimal pattern and wraps the
 * resulting DecimalValue through ValueFactory, while compareValues orders two DecimalValue
 * objects.
 */
package xpath.expression;

import app.arrays.dynamic.DecimalValue;
import app.arrays.dynamic.ValueSource;
import java.util.regex.Pattern;

class NumericType extends DatatypeDef {
    /**
     * Accepts '+1.5', '-3', '5.' and '.5'; rejects '.', '1e3' and '1,5', because at least one
     * digit is required and there is no exponent.
     */
    private static final Pattern DECIMAL = Pattern.compile("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)");

    NumericType() {
        this.kind = 2;
    }

    @Override
    public int getTypeCode() {
        return 14;
    }

    @Override
    public Object parse(final String s, final NameTable validationContext, final ConstraintInfo constraintInfo) {
        return this.parseValue(s, validationContext, constraintInfo);
    }

    ValueSource parseValue(final String s, final NameTable validationContext, final ConstraintInfo constraintInfo) {
        return ValueFactory.create(this.lookupValue(s));
    }

    /**
     * The xs:decimal value of s: an optional sign and decimal digits with an optional fraction, no
     * exponent.
     *
     * @throws NumberFormatException when s is not an xs:decimal
     */
    final DecimalValue lookupValue(final String s) {
        // Matching runs on the normalized text, but the error message quotes the caller's original
        // string.
        final String text = normalize(s);
        if (!DECIMAL.matcher(text).matches()) {
            throw new NumberFormatException("'" + s + "' is not a valid decimal.");
        }
        return new DecimalValue(text);
    }

    @Override
    int compareValues(final Object o, final Object o2) {
        if (o instanceof DecimalValue && o2 instanceof DecimalValue) {
            // The raw comparison is clamped to -1, 0 or 1, so callers see only these three values
            // when both operands are comparable.
            final int compareValues = DecimalValue.compareValues((DecimalValue) o, (DecimalValue) o2);
            if (compareValues < 0) {
                return -1;
            }
            if (compareValues > 0) {
                return 1;
            }
            return 0;
        } else {
            // Values of other types are not comparable
            return 2;
        }
    }

    @Override
    public int getRank() {
        return 12;
    }

    @Override
    final int getFacetFlags() {
        return DatatypeDef.decimalFacets;
    }
}
