package xmlschema.model;

import app.array.StringUtil;

/**
 * The XPath <b>"substring"</b> function. Positions count from 1; the start and the length are
 * rounded, and a character is kept when its position p satisfies start <= p < start + length.
 */
final class RecordIO extends AbstractSchemaObject
{
    private XPathExpression text;
    private XPathExpression start;
    private XPathExpression length;

    public RecordIO(ArgumentList args)
    {
        if (args == null || args.getNext() == null
                || (args.getNext().getNext() != null && args.getNext().getNext().getNext() != null))
            throw new XPathSyntaxException("substring takes 2 or 3 args");
        text = args.getFirst();
        start = args.getNext().getFirst();
        if (args.getNext().getNext() != null)
            length = args.getNext().getNext().getFirst();
    }

    @Override
    public final Object evaluate(XPathContext context)
    {
        String s = text.evaluateString(context);
        double first = round(start.asNumber(context));
        // NaN compares false, so a NaN start or length keeps no character.
        double end = length == null ? Double.POSITIVE_INFINITY : first + round(length.asNumber(context));
        if (Double.isNaN(first) || Double.isNaN(end))
            return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++)
        {
            int position = i + 1;
            if (position >= first && position < end)
                sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Rounds half up; NaN and the infinities are kept.
     */
    private static double round(double d)
    {
        if (Double.isNaN(d) || Double.isInfinite(d))
            return d;
        return Math.floor(d + 0.5);
    }

    @Override
    public final int returnType()
    {
        return 1;
    }

    @Override
    final boolean isStatic()
    {
        return text.isStatic() && start.isStatic() && (length == null || length.isStatic());
    }

    @Override
    public final String toString()
    {
        return StringUtil.concat("substring(", text.toString(), ",", start.toString(),
                length == null ? "" : ",", length == null ? "" : length.toString(), ")");
    }
}
