package xmlschema.model;

import app.array.StringUtil;

/**
 * The XPath <b>"name"</b> function: the qualified name of the first node of its argument, or of
 * the context node when there is no argument.
 */
final class NameFunction extends AbstractSchemaObject
{
    private XPathExpression argument;

    public NameFunction(ArgumentList args)
    {
        if (args == null)
            return;
        argument = args.getFirst();
        if (args.getNext() != null)
            throw new XPathSyntaxException("name takes 1 or zero args");
    }

    @Override
    public final Object evaluate(XPathContext context)
    {
        if (argument != null)
        {
            context = argument.evaluateNodeSet(context);
            // An empty node-set has no name.
            if (context == null || !context.moveDown())
                return "";
        }
        return context.getNode().getName();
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
        return StringUtil.concat("name(", argument == null ? "" : argument.toString(), ")");
    }
}
