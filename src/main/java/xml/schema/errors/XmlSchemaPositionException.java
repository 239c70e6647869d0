/*
 * Schema exception that keeps an optional line, column and source URI beside its message and joins
 * them into the text when getMessage is called, not at construction. Constructors chain into the
 * message-and-cause form, and a non-null LocationInfo argument supplies the position. A line of
 * zero, the default, means no position is shown.
 */
package xml.schema.errors;

import app.arrays.dynamic.Blending;
import app.exceptions.ManagedException;
import app.exceptions.SystemException;
import flags.Marker;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import xpath.expression.LocationInfo;

/**
 * Represents an XML schema position exception. 
 * @see xml.schema.errors.XmlSchemaException
 * @see xpath.expression.LocationInfo
 */
@Marker
public class XmlSchemaPositionException extends SystemException
{
	private int line;
    private int column;
    private String sourceUri;

    public XmlSchemaPositionException() {
    }

    public XmlSchemaPositionException(
    		LocationInfo previousSibling, 
    		ManagedException cause, 
    		String uri, 
    		String message) 
    {
        // Chains to the message-and-cause constructor, then copies the position from the sibling
        // location when one is given; uri is stored even when null.
        this(message, cause);

        if (previousSibling != null)
        {
        	this.line = previousSibling.getLine();
        	this.column = previousSibling.getColumn();
        }

        this.sourceUri = uri;
    }

    public XmlSchemaPositionException(
    		LocationInfo previousSibling, 
    		String uri, 
    		String message) 
    {
        this(previousSibling, (ManagedException) null, uri, message);
    }

    public XmlSchemaPositionException(final String message) {
        super(message);
    }

    public XmlSchemaPositionException(
    		final String message, 
    		ManagedException cause) 
    {
        super(message, cause);
    }

    public XmlSchemaPositionException(
    		final String message, 
    		ManagedException cause, 
    		final int lineNum, 
    		final int linePos) 
    {
        this(message, cause);
        this.line = lineNum;
        this.column = linePos;
    }

    /**
     * Gets the message, with the position appended when a line is known.
     * @see app.core.base.lib.system.runtime.globalization.CultureInfo
     */
    @Override
    public String getMessage()
    {
        // Only a zero line returns the plain message; negative lines still get the suffix.
        if (this.line == 0) 
        {
            return super.getMessage();
        }

        return Blending.format(
                CultureInfo.getCurrent(), 
                "{0} {3} Line {1}, position {2}.",
                super.getMessage(),  
                this.line,  
                this.column,  
                this.sourceUri);
    }
}
