package xmlschema.model;

/**
 * A source of tokens: advance steps to the next token and reports whether there is one; value
 * and getType give that token's value and numeric type.
 */
abstract interface Valued
{
    abstract boolean advance();

    abstract Object value();

    abstract int getType();
}
