package xmlschema.model;

import app.array.NotSupportedException;

/**
 * The XML Schema stage of a validating reader, over its document type stage. Validation errors go
 * to the listeners. Validation against schemas is not available: with validation asked for and
 * schemas in the schema set, reading throws.
 */
final class ValidatingPipeline extends SchemaValidator implements ValidatingInfo
{
    final ListenerList listeners = new ListenerList();

    private int validationType;

    private ParseState schemas;

    private XmlResolver fallback;

    ValidatingPipeline(SchemaValidator source)
    {
        super(source, null);
    }

    void setValidationType(int validationType)
    {
        this.validationType = validationType;
    }

    /**
     * The schemas the document is validated against.
     */
    void setCore(ParseState schemas)
    {
        this.schemas = schemas;
    }

    /**
     * The resolver schemas named in the document are read through.
     */
    void setFallback(XmlResolver fallback)
    {
        this.fallback = fallback;
    }

    @Override
    public boolean read()
    {
        if (validationType != 0 && schemas != null && schemas.size() > 0)
        {
            throw new NotSupportedException("Validation against XML schemas is not supported.");
        }
        return super.read();
    }
}
