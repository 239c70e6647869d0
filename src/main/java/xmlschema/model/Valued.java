package xmlschema.model;

/**
 * Exposes an optional value with a numeric type code. hasValue reports whether a value is present.
 */
abstract interface Valued
{
    abstract boolean hasValue();

    abstract Object value();

    abstract int getTypeCode();
}
