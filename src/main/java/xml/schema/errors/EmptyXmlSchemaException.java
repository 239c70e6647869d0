/*
 * Schema-related system exception that only forwards a message, and an optional inner exception,
 * to its superclass; the no-argument form passes an empty message.
 */
package xml.schema.errors;

import app.exceptions.ManagedException;
import app.exceptions.SystemException;
import flags.Marker;

/**
 * Specifies an Empty XML Schema Exception. 
 */
@Marker
public class EmptyXmlSchemaException
extends SystemException
{	
	public EmptyXmlSchemaException() {
		super("");
	}
	
	public EmptyXmlSchemaException(final String message) {
		// The cast selects the superclass constructor taking a message and an inner exception,
		// passing no inner exception.
		super(message, (ManagedException)null);
	}
	
	public EmptyXmlSchemaException(
			final String message, 
			final ManagedException innerException) {
		super(message, innerException);
	}
	
	@Override
	public String getMessage() 
	{	    	
        return super.getMessage();
	}
}
