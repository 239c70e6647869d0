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
}
