package xmlschema.model;

/**
 * Base of the schema elements that bring in another schema document: include, import and
 * redefine. Besides the id of every annotated schema object, each has the location of the
 * document.
 */
public abstract class BitSource extends XmlSchemaAnnotated {
    private String schemaLocation;

    protected BitSource() {
    }

    /**
     * Sets the schemaLocation attribute.
     */
    public void nodeInsertedListener(String location) {
        schemaLocation = location;
    }
}
