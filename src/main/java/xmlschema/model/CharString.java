package xmlschema.model;

/**
 * The parameter entity declarations of a document type, by name.
 */
final class CharString extends DeclarationsBase
{
    CharString(EvalContext context)
    {
        super(context);
    }
}
