package xpath.expression;

import app.arrays.dynamic.TimeSpan;
import app.arrays.dynamic.ValueSource;

class NumericExpression extends DatatypeDef {
    NumericExpression() {
        kind = 2;
    }

    @Override
    final int getFacetFlags() {
        return dateTimeFacets;
    }

    @Override
    public int getTypeCode() {
        return 17;
    }

    @Override
    final int compareValues(Object value1, Object value2) {
        // Only two TimeSpans are compared, and the tick result is normalized to -1, 0 or 1. For
        // example, a tick difference of -500 gives -1. The value 2 marks any other pair as not
        // comparable.
        if (value1 instanceof TimeSpan && value2 instanceof TimeSpan) {
            TimeSpan o1 = (TimeSpan) value1;
            TimeSpan o2 = (TimeSpan) value2;
            // Compares copies, so the passed values are not handed to compareTicks.
            int ticks = TimeSpan.compareTicks(o1.copy(), o2.copy());
            return ticks < 0 ? -1 : (ticks > 0 ? 1 : 0);
        } else {
            return 2;
        }
    }

    @Override
    public Object parse(String value, NameTable context, ConstraintInfo info) {
        return parseNumber(value, context, info);
    }

    ValueSource parseNumber(String s, NameTable context, ConstraintInfo info) {
        // The text is converted first and then wrapped as a numeric value.
        return ValueFactory.fromNumber(convert(s));
    }

    @Override
    public int getRank() {
        return 0;
    }
}
