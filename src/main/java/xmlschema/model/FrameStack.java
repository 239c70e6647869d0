package xmlschema.model;

/**
 * The element declarations of a document type, by name.
 */
final class FrameStack extends DeclarationsBase
{
    FrameStack(EvalContext context)
    {
        super(context);
    }

    /**
     * The declaration of the element of that name, or null.
     */
    final SpecRef get(String name)
    {
        return (SpecRef) lookup(name);
    }
}
