package xmlschema.model;

/**
 * The XPath <b>"last"</b> function: the size of the evaluation context.
 */
final class RecordBase1 extends AbstractSchemaObject
{
    public RecordBase1(ArgumentList args)
    {
        super();
        if (args != null)
        {
            throw new XPathSyntaxException("last takes 0 args");
        }
    }

    @Override
    public final Object evaluate(XPathContext context)
    {
        return (double) context.getCount();
    }

    @Override
    public final int returnType()
    {
        return 0;
    }

    /**
     * True because the result depends on the evaluation context.
     */
    @Override
    final boolean isStatic()
    {
        return true;
    }

    @Override
    public final String toString()
    {
        return "last()";
    }
}
