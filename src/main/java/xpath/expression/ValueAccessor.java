/*
 * Contract for reading a value, its validity and its token type.
 */
package xpath.expression;

interface ValueAccessor {
    Object getValue();

    boolean isValid();

    int getTokenType();
}
