package xmlschema.model;

import app.array.StringUtil;

/**
 * The XPath <b>"count"</b> function: the number of nodes in its node-set argument.
 */
final class CountFunction extends AbstractSchemaObject
{
    private XPathExpression argument;

    public CountFunction(ArgumentList args)
    {
        if (args == null || args.getNext() != null)
            throw new XPathSyntaxException("count takes 1 arg");
        argument = args.getFirst();
    }

    @Override
    public final Object evaluate(XPathContext context)
    {
        return (double) argument.evaluateNodeSet(context).getCount();
    }

    @Override
    public final int returnType()
    {
        return 0;
    }

    @Override
    final boolean isStatic()
    {
        return argument.isStatic();
    }

    @Override
    public final String toString()
    {
        return StringUtil.concat("count(", argument.toString(), ")");
    }
}
