package xpath.expression;

import app.exceptions.NotSupportedException;

/**
 * The XML Schema stage of a validating reader, over its document type stage. Validation errors go
 * to the children handlers. Validation against schemas is not available: with validation asked
 * for and schemas in the collection, reading throws.
 */
final class ValidatingWrapper extends RasterBase {
    final ChildrenNode children = new ChildrenNode();

    private int validationType;

    private XmlNodeFactory schemas;

    private UriResolver resolver;

    ValidatingWrapper(RasterBase source) {
        super(source, null);
    }

    void setValidationType(int validationType) {
        this.validationType = validationType;
    }

    /**
     * The schemas the document is validated against.
     */
    void setNodeFactory(XmlNodeFactory schemas) {
        this.schemas = schemas;
    }

    /**
     * The resolver schemas named in the document are read through.
     */
    void setResolver(UriResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public boolean advanceToNext() {
        if (validationType != 0 && schemas != null && schemas.size() > 0) {
            throw new NotSupportedException("Validation against XML schemas is not supported.");
        }
        return super.advanceToNext();
    }
}
