package xmlschema.model;

final class NodeExistsIterator extends PeekingIterator
{

    private NodeExistsIterator(NodeExistsIterator other)
    {
        super(other, true);
    }

    public NodeExistsIterator(NodeSet node)
    {
        super(node);
    }

    @Override
    public final NodeIterator2 cloneIterator()
    {
        return new NodeExistsIterator(this);
    }

    @Override
    public final boolean moveNextCore()
    {
        int type=this.navigator.getNodeType();

        // Node types 2 and 3 never advance. Other nodes step to the next sibling until there is
        // none.
        if ((type == 2) || (type == 3))
        {
            return false;
        }

        if (this.navigator.moveToNext())
        {
            return true;
        }

        return false;
    }
}
