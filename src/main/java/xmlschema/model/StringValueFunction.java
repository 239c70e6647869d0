package xmlschema.model;

import app.array.StringUtil;

/**
 * The XPath <b>"string"</b> function: its argument as a string, or the string value of the
 * context node when there is no argument.
 */
final class StringValueFunction extends AbstractSchemaObject
{
    private XPathExpression argument;

    public StringValueFunction(ArgumentList args)
    {
        if (args == null)
            return;
        argument = args.getFirst();
        if (args.getNext() != null)
            throw new XPathSyntaxException("string takes 1 or zero args");
    }

    @Override
    public final Object evaluate(XPathContext context)
    {
        return argument != null ? argument.evaluateString(context) : context.getNode().getValue();
    }

    @Override
    public final int returnType()
    {
        return 1;
    }

    @Override
    final boolean isStatic()
    {
        return argument == null || argument.isStatic();
    }

    @Override
    public final String toString()
    {
        return StringUtil.concat("string(", argument == null ? "" : argument.toString(), ")");
    }
}
