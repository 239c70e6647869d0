package xmlschema.model;

import app.array.StringUtil;

/**
 * The XPath <b>"boolean"</b> function.
 */
final class RasterBase extends MetricEntry
{
    private XPathExpression operand;

    public RasterBase(ArgumentList args)
    {
        super(args);
        if (args == null || args.getNext() != null)
            throw new XPathSyntaxException("boolean takes 1 arg");
        operand = args.getFirst();
    }

    @Override
    public final Object evaluate(XPathContext context)
    {
        return operand.evaluateBoolean(context);
    }

    @Override
    final boolean isStatic()
    {
        return operand.isStatic();
    }

    @Override
    public final String toString()
    {
        return StringUtil.concat("boolean(", operand.toString(), ")");
    }
}
