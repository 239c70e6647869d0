package xmlschema.model;

import app.array.NotSupportedException;

/**
 * The document type stage of a validating reader: it reads through its source reader and keeps
 * the resolver and the entity handling of the owner. Validation against a DTD is not available:
 * with DTD validation asked for, reaching a document type declaration throws.
 */
class SchemaValidator extends AbstractTokenReader implements Measurable
{
    private final AbstractTokenReader source;

    private final XmlValidatingReader owner;

    private XmlResolver resolver;

    /** 1 expands every entity, 2 only character entities. */
    private int entityHandling = 2;

    SchemaValidator(AbstractTokenReader source, XmlValidatingReader owner)
    {
        this.source = source;
        this.owner = owner;
    }

    /**
     * The resolver external resources are read through.
     */
    final void configure(XmlResolver resolver)
    {
        this.resolver = resolver;
    }

    final void applySettings(int entityHandling)
    {
        this.entityHandling = entityHandling;
    }

    /**
     * Without a DTD model no type is known for the node.
     */
    @Override
    public SchemaInfo getSchemaInfo()
    {
        return source.getSchemaInfo();
    }

    @Override
    public boolean read()
    {
        boolean result = source.read();
        // Node type 10 is a document type declaration.
        if (result && owner != null && owner.getValidationType() == 2 && source.getNodeType() == 10)
        {
            throw new NotSupportedException("Validation against a DTD is not supported.");
        }
        return result;
    }

    @Override
    public int getNodeType()
    {
        return source.getNodeType();
    }

    @Override
    public int getLine()
    {
        return source instanceof Measurable ? ((Measurable) source).getLine() : 0;
    }

    @Override
    public int getColumn()
    {
        return source instanceof Measurable ? ((Measurable) source).getColumn() : 0;
    }

    @Override
    public boolean isValid()
    {
        return source instanceof Measurable && ((Measurable) source).isValid();
    }

    @Override
    public boolean hasMoreAttributes()
    {
        return source.hasMoreAttributes();
    }

    @Override
    public boolean isDefaultAttribute()
    {
        return source.isDefaultAttribute();
    }

    @Override
    public boolean moveToNextAttribute()
    {
        return source.moveToNextAttribute();
    }

    @Override
    public int getAttributeIndex()
    {
        return source.getAttributeIndex();
    }

    @Override
    public boolean hasAttribute(String localName, String namespaceUri)
    {
        return source.hasAttribute(localName, namespaceUri);
    }

    @Override
    public String getAttribute(String localName, String namespaceUri)
    {
        return source.getAttribute(localName, namespaceUri);
    }

    @Override
    public void skipToDummy()
    {
        source.skipToDummy();
    }

    @Override
    public void reset()
    {
        source.reset();
    }

    @Override
    public boolean isEmptyElement()
    {
        return source.isEmptyElement();
    }

    @Override
    public String getLocalName()
    {
        return source.getLocalName();
    }

    @Override
    public boolean moveToElement()
    {
        return source.moveToElement();
    }

    @Override
    public String lookupNamespace(String prefix)
    {
        return source.lookupNamespace(prefix);
    }

    @Override
    public boolean moveToAttributeByName(String name)
    {
        return source.moveToAttributeByName(name);
    }

    @Override
    public boolean hasValidationErrors()
    {
        return source.hasValidationErrors();
    }

    @Override
    public RowInfo getSymbols()
    {
        return source.getSymbols();
    }

    @Override
    public String getValue()
    {
        return source.getValue();
    }

    @Override
    public int getReadState()
    {
        return source.getReadState();
    }

    @Override
    public int getNodeDepth()
    {
        return source.getNodeDepth();
    }

    @Override
    public boolean hasAttributes()
    {
        return source.hasAttributes();
    }

    @Override
    public String getAttributeValue(String name)
    {
        return source.getAttributeValue(name);
    }

    @Override
    public int getLength()
    {
        return source.getLength();
    }

    @Override
    public String getNamespace()
    {
        return source.getNamespace();
    }

    @Override
    public String getName()
    {
        return source.getName();
    }

    @Override
    public String getBaseUri()
    {
        return source.getBaseUri();
    }

    @Override
    public String getPrefix()
    {
        return source.getPrefix();
    }

    @Override
    public boolean isEndOfFile()
    {
        return source.isEndOfFile();
    }

    @Override
    public void skipTo(int index)
    {
        source.skipTo(index);
    }

    @Override
    public Row getRow()
    {
        return source.getRow();
    }
}
