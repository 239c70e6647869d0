package xml.schema.errors;

import app.arrays.dynamic.Blending;
import app.exceptions.ManagedException;

/**
 * A schema exception whose default message is empty.
 */
public class SchemaDefaultException
extends ManagedException
{
	public SchemaDefaultException() {
		// When no message is supplied, the default message is Blending.EMPTY rather than null.
		this(Blending.EMPTY);
	}
	
	public SchemaDefaultException(final String message) {
		super(message);
	}
	
	/**
	 * Gets the <see cref="java.lang.String"/> message.
	 * 
	 * @return the <see cref="java.lang.String"/> message.
	 */
	@Override
	public String getMessage() 
	{	    	
        return super.getMessage();
	}
}
