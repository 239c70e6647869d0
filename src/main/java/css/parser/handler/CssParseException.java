package css.parser.handler;

/**
 * Exception thrown when a parse error occurs.
 */
public class CssParseException extends CssException {

    /**
     * Initialize a new instance of the {@link CssParseException} class with a
     * specified error message.
     *
     * @param message The error message that explains the reason for this exception.
     */
    public CssParseException(final String message) {
        super(message);
    }
}
