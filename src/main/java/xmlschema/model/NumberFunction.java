package xmlschema.model;

import app.array.StringUtil;

/**
 * The XPath <b>"number"</b> function: its argument as a number, or the string value of the context
 * node read as a number when there is no argument.
 */
final class NumberFunction extends AbstractSchemaObject
{
    private XPathExpression argument;

    public NumberFunction(ArgumentList args)
    {
        if (args == null)
            return;
        argument = args.getFirst();
        if (args.getNext() != null)
            throw new XPathSyntaxException("number takes 1 or zero args");
    }

    @Override
    public final Object evaluate(XPathContext context)
    {
        if (argument == null)
            return ValueConverter.parseNumber(context.getNode().getValue());
        return argument.asNumber(context);
    }

    @Override
    public final int returnType()
    {
        return 0;
    }

    @Override
    final boolean isStatic()
    {
        return argument == null || argument.isStatic();
    }

    @Override
    public final String toString()
    {
        return StringUtil.concat("number(", argument == null ? "" : argument.toString(), ")");
    }
}
