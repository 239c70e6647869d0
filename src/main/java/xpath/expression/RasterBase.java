package xpath.expression;

import app.exceptions.NotSupportedException;
import xmlschema.model.SchemaInfo;

/**
 * The document type stage of a validating reader: it reads through its source reader and keeps
 * the resolver and the entity handling of the owner. Validation against a DTD is not available:
 * with DTD validation asked for, reaching a document type declaration throws.
 */
class RasterBase extends AbstractXmlReader implements SchemaProvider {
    private final AbstractXmlReader source;

    private final ValidatingReader owner;

    private UriResolver resolver;

    /** 1 expands every entity, 2 only character entities. */
    private int entityHandling = 1;

    RasterBase(AbstractXmlReader source, ValidatingReader owner) {
        this.source = source;
        this.owner = owner;
    }

    /**
     * The resolver external resources are read through.
     */
    final void validateValue(UriResolver resolver) {
        this.resolver = resolver;
    }

    final void setBatchSize(int entityHandling) {
        this.entityHandling = entityHandling;
    }

    /**
     * Without a DTD model no type is known beyond what the source reader tells.
     */
    @Override
    public SchemaInfo getProvider() {
        return source instanceof SchemaProvider ? ((SchemaProvider) source).getProvider() : null;
    }

    @Override
    public boolean advanceToNext() {
        boolean result = source.advanceToNext();
        // Node type 10 is a document type declaration.
        if (result && owner != null && owner.getValidationType() == 2 && source.getNodeType() == 10) {
            throw new NotSupportedException("Validation against a DTD is not supported.");
        }
        return result;
    }

    @Override
    public int getNodeType() {
        return source.getNodeType();
    }

    @Override
    public void closeInput() {
        source.closeInput();
    }

    @Override
    public int getDepth() {
        return source.getDepth();
    }

    @Override
    public String getAttributeValue(String name) {
        return source.getAttributeValue(name);
    }

    @Override
    public boolean hasAttribute(String name, String uri) {
        return source.hasAttribute(name, uri);
    }

    @Override
    public boolean hasAttributeNamed(String name) {
        return source.hasAttributeNamed(name);
    }

    @Override
    public boolean isAtEnd() {
        return source.isAtEnd();
    }

    @Override
    public void moveNext() {
        source.moveNext();
    }

    @Override
    public String getEncoding() {
        return source.getEncoding();
    }

    @Override
    public String getNamespaceFor(String prefix) {
        return source.getNamespaceFor(prefix);
    }

    @Override
    public String lookupNamespace(String prefix, String uri) {
        return source.lookupNamespace(prefix, uri);
    }

    @Override
    public boolean skipIgnorable() {
        return source.skipIgnorable();
    }

    @Override
    public int getAttributeCount() {
        return source.getAttributeCount();
    }

    @Override
    public String getElementName() {
        return source.getElementName();
    }

    @Override
    public boolean isEmptyElement() {
        return source.isEmptyElement();
    }

    @Override
    public String getLocalName() {
        return source.getLocalName();
    }

    @Override
    public boolean moveToAttributes() {
        return source.moveToAttributes();
    }

    @Override
    public boolean nextNode() {
        return source.nextNode();
    }

    @Override
    public String getNamespaceUri() {
        return source.getNamespaceUri();
    }

    @Override
    public String getPrefix() {
        return source.getPrefix();
    }

    @Override
    public int getState() {
        return source.getState();
    }

    @Override
    public NameTable getSchemaType() {
        return source.getSchemaType();
    }

    @Override
    public boolean hasNextSibling() {
        return source.hasNextSibling();
    }

    @Override
    public ReaderSettings getConfig() {
        return source.getConfig();
    }

    @Override
    public boolean canReadBinary() {
        return source.canReadBinary();
    }

    @Override
    public void moveToAttribute(int i) {
        source.moveToAttribute(i);
    }

    @Override
    public String getQualifiedName() {
        return source.getQualifiedName();
    }

    @Override
    public String getAttribute(String name) {
        return source.getAttribute(name);
    }
}
