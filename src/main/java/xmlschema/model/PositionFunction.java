/*
 * Zero-argument position() function that returns the context position as a number and prints as
 * position().
 */
package xmlschema.model;

final class PositionFunction extends AbstractSchemaObject
{

    public PositionFunction(ArgumentList args)
	 	{
        super();
        // Any non-null argument list is rejected, even an empty one; only null counts as no
        // arguments.
        if (args != null)
	    {
            throw new XPathSyntaxException("position takes 0 args");
	    }
	    }
	
    @Override
    public final Object evaluate(XPathContext context)
	    {
        // The cast to double makes the result a boxed Double whatever integral type getPosition
        // returns.
        return (double)context.getPosition();
	    }
	
	@Override
    public final int returnType()
	    {
	        return 0;
	    }
	
	

	    @Override
	final boolean isStatic()
	    {
        return true;
	    }

	
   @Override
	public final String toString()
	    {
	        return "position()";
	    }
}
