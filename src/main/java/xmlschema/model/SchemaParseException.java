package xmlschema.model;

/**
 * A fault found while reading a document type, at a line and column of the source it came from.
 */
final class SchemaParseException extends SchemaException
{
    SchemaParseException(String message, String sourceUri, int lineNumber, XNode sourceObject, int linePosition, Throwable cause)
    {
        super(message, null, sourceUri + "(" + lineNumber + "," + linePosition + ")", sourceObject, cause);
    }
}
