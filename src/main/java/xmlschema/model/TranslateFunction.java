package xmlschema.model;

import app.array.StringUtil;

/**
 * The XPath <b>"translate"</b> function: each character of the first argument found in the second
 * is replaced by the character at the same index of the third, or dropped when the third is
 * shorter. Only the first occurrence of a character in the second argument counts.
 */
final class TranslateFunction extends AbstractSchemaObject
{
    private XPathExpression text;
    private XPathExpression from;
    private XPathExpression to;

    public TranslateFunction(ArgumentList args)
    {
        if (args == null || args.getNext() == null || args.getNext().getNext() == null
                || args.getNext().getNext().getNext() != null)
            throw new XPathSyntaxException("translate takes 3 args");
        text = args.getFirst();
        from = args.getNext().getFirst();
        to = args.getNext().getNext().getFirst();
    }

    @Override
    public final Object evaluate(XPathContext context)
    {
        String s = text.evaluateString(context);
        String s1 = from.evaluateString(context);
        String s2 = to.evaluateString(context);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            int index = s1.indexOf(c);
            if (index < 0)
                sb.append(c);
            else if (index < s2.length())
                sb.append(s2.charAt(index));
        }
        return sb.toString();
    }

    @Override
    public final int returnType()
    {
        return 1;
    }

    @Override
    final boolean isStatic()
    {
        return text.isStatic() && from.isStatic() && to.isStatic();
    }

    @Override
    public final String toString()
    {
        return StringUtil.concat("translate(", text.toString(), ",", from.toString(), ",", to.toString(), ")");
    }
}
