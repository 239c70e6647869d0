/*
 * Parses text as a date in the yyyy-MM-dd pattern and orders two parsed DateTime values by their
 * time value. Text passes through the inherited normalize before it reaches DateTime.parse, and
 * parseValue simply forwards to parseDate.
 */
package xmlschema.model;

import app.array.DateTime;
import app.array.ValueSource;

final class DateFunction extends TokenizerBase
{
	
    DateFunction()
	    {
        super();
        this.mode = 2;
	    }

    @Override
	public final int typeCode()
	    {
	        return 0;
	    }
	
    @Override
	final int precedence()
	    {
	        return TokenizerBase.MAX_CHUNK;
	    }
	
    @Override
	public final int priority()
	    {
        return 20;
	    }
	
    /**
     * The resolver and context arguments are not consulted; only the normalized text and the fixed
     * pattern decide the result.
     */
    final ValueSource parseDate(String value, RowInfo resolver, NamespaceResolver context)
	    {
        return DateTime.parse(this.normalize(value), "yyyy-MM-dd", null);
	    }
	
    /**
     * Collapses the compare result to -1, 0 or 1. Returns 2 when either argument is not a
     * DateTime, null included, so an incomparable pair can be told apart from an ordered one.
     */
    @Override
	final int relation(Object x, Object y)
	    {
        if (((x instanceof DateTime) && (y instanceof DateTime)))
	    {
            int c = DateTime.compare(((DateTime)x).timeValue(),((DateTime)y).timeValue());
            if (c < 0)
		    {
                return -1;
		    }
            if (c > 0)
		    {
                return 1;
		    }
            return 0;
	    }
        else
	    {
            return 2;
	    }
	    }
	
    @Override
	public final Object parseValue(String value, RowInfo vd, NamespaceResolver context)
	    {
        return this.parseDate(value, vd, context);
	    }
	


}
