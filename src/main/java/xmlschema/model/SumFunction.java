package xmlschema.model;

import app.array.StringUtil;

/**
 * The XPath <b>"sum"</b> function: the sum of the string values of the nodes of its node-set
 * argument, each read as a number.
 */
final class SumFunction extends AbstractSchemaObject
{
    private XPathExpression argument;

    public SumFunction(ArgumentList args)
    {
        if (args == null || args.getNext() != null)
            throw new XPathSyntaxException("sum takes one arg");
        argument = args.getFirst();
    }

    @Override
    public final Object evaluate(XPathContext context)
    {
        XPathContext nodes = argument.evaluateNodeSet(context);
        double sum = 0;
        while (nodes.moveDown())
            sum += ValueConverter.parseNumber(nodes.getNode().getValue());
        return sum;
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
        return StringUtil.concat("sum(", argument.toString(), ")");
    }
}
