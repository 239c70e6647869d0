package xmlschema.model;

import app.array.StringUtil;

/**
 * The XPath <b>"substring-before"</b> function.
 */
final class SubstringBeforeFunction extends AbstractSchemaObject
{
    private XPathExpression firstArgument;
    private XPathExpression secondArgument;

    public SubstringBeforeFunction(ArgumentList args)
    {
        if (args == null || args.getNext() == null || args.getNext().getNext() != null)
            throw new XPathSyntaxException("substring-before takes 2 args");
        firstArgument = args.getFirst();
        secondArgument = args.getNext().getFirst();
    }

    @Override
    public final Object evaluate(XPathContext context)
    {
        String s = firstArgument.evaluateString(context);
        String s1 = secondArgument.evaluateString(context);
        int i = s.indexOf(s1);
        // A second string that does not occur gives the empty string.
        if (i < 0)
            return "";
        return s.substring(0, i);
    }

    @Override
    public final int returnType()
    {
        return 1;
    }

    @Override
    final boolean isStatic()
    {
        return firstArgument.isStatic() && secondArgument.isStatic();
    }

    @Override
    public final String toString()
    {
        return StringUtil.concat("substring-before(", firstArgument.toString(), ",", secondArgument.toString(), ")");
    }
}
