package xmlschema.model;

import app.array.StringUtil;
import app.collections.GrowableList;

/**
 * The XPath <b>"concat"</b> function: the string values of two or more arguments joined in order.
 */
final class ConcatFunction extends AbstractSchemaObject
{
    private GrowableList arguments = new GrowableList();

    public ConcatFunction(ArgumentList args)
    {
        if (args == null || args.getNext() == null)
            throw new XPathSyntaxException("concat takes 2 or more args");
        args.register(arguments);
    }

    @Override
    public final Object evaluate(XPathContext context)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arguments.size(); i++)
            sb.append(((XPathExpression) arguments.get(i)).evaluateString(context));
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
        for (int i = 0; i < arguments.size(); i++)
            if (!((XPathExpression) arguments.get(i)).isStatic())
                return false;
        return true;
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder("concat(");
        for (int i = 0; i < arguments.size(); i++)
        {
            if (i > 0)
                sb.append(", ");
            sb.append(arguments.get(i).toString());
        }
        return StringUtil.concat(sb.toString(), ")");
    }
}
