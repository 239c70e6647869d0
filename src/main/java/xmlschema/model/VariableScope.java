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

    /**
     * The attribute list declared for that element name, or null.
     */
    final FontDataListener get(String name)
    {
        return (FontDataListener) lookup(name);
    }
}
