package xpath.expression;

/**
 * Base of the schema elements that bring in another schema document: include, import and
 * redefine. Each has an id and the location of the document.
 */
public abstract class SchemaExternal extends ErrorReporter {

    private String id;

    private String schemaLocation;

    protected SchemaExternal() {
    }

    public void setId(String value) {
        id = value;
    }

    public void setSchemaLocation(String value) {
        schemaLocation = value;
    }
}
