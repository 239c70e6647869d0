package xmlschema.model;

/**
 * The attribute list declarations of a document type, by name.
 */
final class VariableScope extends DeclarationsBase
{
    VariableScope(EvalContext context)
    {
        super(context);
    }
}
