package xmlschema.model;

/**
 * The child items of a model node.
 */
public final class ChildList extends ExpressionList
{
}
