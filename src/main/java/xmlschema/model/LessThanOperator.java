/*
 * Binary comparison whose numeric test is a strict left < right, printed as "<"; any NaN operand
 * yields false.
 */
package xmlschema.model;

final class LessThanOperator extends ComparisonExpression
{

    public LessThanOperator(XPathExpression left, XPathExpression right)
	    {
        super(left, right);
	    }
	
     @Override
	public final boolean compare(double left, double right)
	    {
        return left < right;
	    }
	

	    @Override
	protected final String getOperator()
	    {
	        return "<";
	    }
	
	
}
