package xpath.expression;

/**
 * The schema its objects are compiled and validated against. Like every schema object it carries
 * the id of the compilation it belongs to.
 */
public class SchemaContext2 extends ErrorReporter {

    /**
     * The schema objects by their id attribute: an id may be used once in a schema.
     */
    private final java.util.Map<String, ErrorReporter> ids = new java.util.HashMap<String, ErrorReporter>();

    public SchemaContext2() {
    }

    java.util.Map<String, ErrorReporter> getSettings() {
        return ids;
    }

    java.util.Map<String, ErrorReporter> getAttributes() {
        return ids;
    }

    java.util.Map<String, ErrorReporter> getTargetNamespace() {
        return ids;
    }

    java.util.Map<String, ErrorReporter> getSourceName() {
        return ids;
    }
}
