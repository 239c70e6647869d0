package xmlschema.model;

/**
 * The notation declarations of a document type, by name.
 */
final class ArrayHelper extends DeclarationsBase
{
    ArrayHelper(EvalContext context)
    {
        super(context);
    }
}
