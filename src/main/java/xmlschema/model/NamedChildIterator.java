package xmlschema.model;

import app.array.DateTimeType;
import app.array.StringUtil;

final class NamedChildIterator extends AxisIterator
    implements Cloneable
{

    private TreeNode childSource;

    public NamedChildIterator(TreeNode child, IterContext context)
    {
        super(context);
        childSource = child;
    }

    /**
     * Moves one level deeper before checking the source value against childSource's limit. Past
     * the limit gives DONE, at the limit gives an empty node, otherwise iteration continues.
     */
    private AxisIterator advanceTo(TreeNode node)
    {
        // The depth is raised even when DONE is returned.
        setDepth(depth() + 1);
        state.node = node;
        if (DateTimeType.isBeyond(DateTimeType.valueOf(getSource()), childSource.getLimit()))
            return AxisIterator.DONE;
        if (DateTimeType.isAt(DateTimeType.valueOf(getSource()), childSource.getLimit()))
            return state.setNode(Nodes.empty());
        else
            return this;
    }

    @Override
    public final boolean matches()
    {
        return isMatch();
    }

    @Override
    final boolean isMatch()
    {
        return DateTimeType.matchesAxis(childSource.getAxis(), DateTimeType.valueOf(getSource())) && DateTimeType.matches(childSource.getLimit(), DateTimeType.valueOf(getSource()));
    }

    @Override
    public final AxisIterator findChild(String uri, String localName)
    {
        // childSource itself is tried first, with its prefix compared to uri, and only when it is
        // non-empty. Then its direct children are tried in order. The first match wins and there
        // is no deeper search.
        if (StringUtil.equal(childSource.getName().getPrefix(), uri) &&
                StringUtil.equal(childSource.getName().getLocalName(), localName) &&
                    !childSource.isEmpty())
            return advanceTo(childSource);
        for (int j = 0; j < childSource.getChildren().size(); j++)
        {
            TreeNode treenode = (TreeNode)childSource.getChildren().get(j);
            if (StringUtil.equal(treenode.getName().getPrefix(), uri) && 
                    StringUtil.equal(treenode.getName().getLocalName(), localName))
                return advanceTo(treenode);
        }

        // Returned when neither the node nor any direct child matches.
        return AxisIterator.DONE;
    }
}
