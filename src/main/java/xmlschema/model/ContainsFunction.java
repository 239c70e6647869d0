package xmlschema.model;

import app.array.StringUtil;

/**
 * The XPath <b>"contains"</b> function.
 */
final class ContainsFunction extends MetricEntry
{
    private XPathExpression firstArgument;
    private XPathExpression secondArgument;

    public ContainsFunction(ArgumentList args)
    {
        super(args);
        if (args == null || args.getNext() == null || args.getNext().getNext() != null)
            throw new XPathSyntaxException("contains takes 2 args");
        firstArgument = args.getFirst();
        secondArgument = args.getNext().getFirst();
    }

    @Override
    public final Object evaluate(XPathContext context)
    {
        String s = firstArgument.evaluateString(context);
        String s1 = secondArgument.evaluateString(context);
        return s.indexOf(s1) >= 0;
    }

    @Override
    final boolean isStatic()
    {
        return firstArgument.isStatic() && secondArgument.isStatic();
    }

    @Override
    public final String toString()
    {
        return StringUtil.concat("contains(", firstArgument.toString(), ",", secondArgument.toString(), ")");
    }
}
