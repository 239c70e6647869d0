package xmlschema.model;

import app.array.StringUtil;

/**
 * The XPath <b>"starts-with"</b> function.
 */
final class StartsWithFunction extends MetricEntry
{
    private XPathExpression firstArgument;
    private XPathExpression secondArgument;

    public StartsWithFunction(ArgumentList args)
    {
        super(args);
        if (args == null || args.getNext() == null || args.getNext().getNext() != null)
            throw new XPathSyntaxException("starts-with takes 2 args");
        firstArgument = args.getFirst();
        secondArgument = args.getNext().getFirst();
    }

    @Override
    public final Object evaluate(XPathContext context)
    {
        String s = firstArgument.evaluateString(context);
        String s1 = secondArgument.evaluateString(context);
        return s.startsWith(s1);
    }

    @Override
    final boolean isStatic()
    {
        return firstArgument.isStatic() && secondArgument.isStatic();
    }

    @Override
    public final String toString()
    {
        return StringUtil.concat("starts-with(", firstArgument.toString(), ",", secondArgument.toString(), ")");
    }
}
