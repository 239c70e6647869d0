package xmlschema.model;

import app.array.StringUtil;

/**
 * The XPath <b>"string-length"</b> function: the number of characters of its argument, or of the
 * string value of the context node when there is no argument.
 */
final class StringLengthFunction extends AbstractSchemaObject
{
    private XPathExpression argument;

    public StringLengthFunction(ArgumentList args)
    {
        if (args == null)
            return;
        argument = args.getFirst();
        if (args.getNext() != null)
            throw new XPathSyntaxException("string-length takes 1 or zero args");
    }

    @Override
    public final Object evaluate(XPathContext context)
    {
        String s = argument != null ? argument.evaluateString(context) : context.getNode().getValue();
        return (double) s.length();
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
        return StringUtil.concat("string-length(", argument == null ? "" : argument.toString(), ")");
    }
}
