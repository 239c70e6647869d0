package xpath.expression;

/**
 * The schema its objects are compiled and validated against. Like every schema object it carries
 * the id of the compilation it belongs to.
 */
public class SchemaContext2 extends ErrorReporter {

    public SchemaContext2() {
    }
}
