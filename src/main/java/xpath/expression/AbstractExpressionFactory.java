package xpath.expression;

/**
 * Base of the signed integer types: lexical values are collapsed before they are read.
 */
abstract class AbstractExpressionFactory extends DatatypeDef {

    AbstractExpressionFactory() {
        kind = 2;
    }

    /**
     * The lexical value with its white space collapsed.
     */
    UniversalName parseName(String value) {
        return new UniversalName(normalize(value));
    }
}
