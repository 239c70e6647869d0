/*
 * Builds schema error messages that begin with a fixed prefix and, when known, add the document
 * position and the related schema item's source and position. Each constructor that does not chain
 * to another routes its arguments through formatMessage before the superclass receives the text,
 * so the message is fixed at construction. Some constructors then record line, column, item and
 * URI in fields; the others leave them at zero or null. The constructor taking an Object uses it
 * for position only when it is a LocationInfo.
 */
package xml.schema.errors;

import app.arrays.dynamic.Blending;
import app.exceptions.ManagedException;
import app.exceptions.SystemException;
import flags.Marker;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import xpath.expression.ErrorReporter;
import xpath.expression.LocationInfo;

/**
* <p>
 * The exception thrown for XML schema errors.
 */
@Marker
public class XmlSchemaException
    extends SystemException
{
	/**
	 * Line and column stay zero when a constructor does not set them.
	 */
	private int line;
    private int column;
    private ErrorReporter schemaItem;
    
    private String sourceUri;


    public XmlSchemaException() 
    {
        this("A schema error occurred.");
    }

    public XmlSchemaException(final String message) {
        // The cast selects the message-and-inner-exception constructor below.
        this(message, (ManagedException) null);
    }

    public XmlSchemaException(
        final String message,
        final ManagedException innerException)
    {
        // Line is passed as zero, so formatMessage adds no position text, and the fields keep
        // their defaults.
        super(formatMessage(message, null, 0, 0, null), innerException);
    }

    public XmlSchemaException(
        final String message,
        final int lineNumber,
        final int columnNumber,
        final ErrorReporter item,
        final String uri,
        final ManagedException innerException
		)
    {
        // Position text is added only for a positive line number, but the fields store whatever
        // values are given.
        super(formatMessage(message, uri, lineNumber, columnNumber, item), innerException);
        
        this.line = lineNumber;
        this.column = columnNumber;
        this.schemaItem = item;
        this.sourceUri = uri;
    }

    public XmlSchemaException(
        final String message,
        final ErrorReporter item,
        final ManagedException innerException)
    {
        // Line is passed as zero, so only the schema item part is added; item must not be null
        // because its getters are called below.
        super(formatMessage(message, null, 0, 0, item), innerException);

        this.line = item.getLine();
        this.column = item.getColumn();
        this.schemaItem = item;
        this.sourceUri = item.getSourceUri();
    }
    
    public XmlSchemaException(
            final String message,
            final Object positionInfo,
            final String sourceUri,
            ErrorReporter item, 
            final ManagedException innerException) 
    {
            // A position value that is not a LocationInfo counts as line and column zero, which
            // suppresses the position text.
            super(
                    formatMessage(
                            message, 
                            sourceUri, 
                            positionInfo instanceof LocationInfo ? ((LocationInfo)positionInfo).getLine() : 0,                             
                            positionInfo instanceof LocationInfo ? ((LocationInfo)positionInfo).getColumn() : 0, 
                            item), 
                    innerException);
            final LocationInfo positionInfoObject = positionInfo instanceof LocationInfo ? 
                    (LocationInfo) positionInfo : 
                    null;
            
            // Fields are set only when the location reports a position; otherwise they stay zero.
            if(positionInfoObject != null && positionInfoObject.hasPosition())
            {
            	this.line = positionInfoObject.getLine();
            	this.column = positionInfoObject.getColumn();
            }

            this.schemaItem = item;
    }

    /**
     * Compiles the message.
     * 
	* @param message The <see cref="java.lang.String"/> message.
	* @param sourceUri The <see cref="java.lang.String"/> URI.
	* @param lineNumber The <see cref="java.lang.Integer"/> line.
	* @param columnNumber The <see cref="java.lang.Integer"/> column.
	* @param schemaItem The <see cref="xpath.expression.ErrorReporter"/> related schema item.
    * @return The <see cref="java.lang.String"/> message.
	* @see xpath.expression.ErrorReporter
    */    
    private static String formatMessage(
        	final String message,
        	final String sourceUri,
        	final int lineNumber, 
        	final int columnNumber, 
        	final ErrorReporter schemaItem) 
    {
        String resMessage = Blending.concatAll("XmlSchema error: ", message);

        // A zero or negative line omits the whole position part, column included.
        if (lineNumber > 0) {
        	// A null or empty URI leaves {0} empty, which yields two spaces between XML and Line.
        	resMessage = Blending.concatStrings(
                    resMessage,
                    Blending.format(
                        CultureInfo.getCurrent(), 
                        " XML {0} Line {1}, Position {2}.", 
                        sourceUri != null && !"".equals(sourceUri) ? 
                            Blending.concatAll("URI: ", sourceUri, " .") : 
                            "",
                        lineNumber, 
                        columnNumber));
        }

        // The item's own source and position are added whatever lineNumber is.
        if (schemaItem != null)
        {
            resMessage = Blending.concatStrings(
                    resMessage,
                    Blending.format(
                        CultureInfo.getCurrent(), 
                        " Related schema item SourceUri: {0}, Line {1}, Position {2}.", 
                        schemaItem.getSourceUri(), 
                        Integer.valueOf(schemaItem.getLine()), 
                        Integer.valueOf(schemaItem.getColumn())));
        }

        return resMessage;
    }
    
    @Override
	public String getMessage() 
	{	    	
        return super.getMessage();
	}
}
