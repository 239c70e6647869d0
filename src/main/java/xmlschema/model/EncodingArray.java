package xmlschema.model;

/**
 * An entity a document type declares.
 */
final class EncodingArray extends ExternalEntity
{
    EncodingArray(EvalContext context)
    {
        super(context);
    }
}
