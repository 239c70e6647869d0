package xml.schema.errors;

import app.exceptions.ManagedException;
import flags.Marker;
import xpath.expression.ErrorReporter;

/**
 * A schema exception carrying position information and a related schema item.
 *         
 * @see xml.schema.errors.XmlSchemaException
 * @see xpath.expression.ErrorReporter
 */
@Marker
public class XmlSchemaInfoException extends XmlSchemaException
{
	/**
	 * Implicitly calls the base no-argument constructor, so the message is the prefixed default
	 * schema error text.
	 */
	public XmlSchemaInfoException() {
    }
    
    public XmlSchemaInfoException(
    		String message, 
    		Object positionInfo, 
    		String sourceUri, 
    		ErrorReporter schemaItem, 
    		ManagedException innerException) 
    {
            // Position, URI and item handling all come from the base positionInfo constructor,
            // including its LocationInfo check.
            super(message, positionInfo, sourceUri, schemaItem, innerException);
    }
}
