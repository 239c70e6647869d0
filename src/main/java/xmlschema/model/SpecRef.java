package xmlschema.model;

/**
 * The declaration of an element type in a document type: whether its content is ANY or EMPTY.
 */
final class SpecRef extends BaseNode
{
    private boolean any;

    private boolean none;

    final boolean isAny()
    {
        return any;
    }

    final boolean isNone()
    {
        return none;
    }
}
