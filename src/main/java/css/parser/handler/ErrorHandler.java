package css.parser.handler;

/**
 * Defines a error handler for listening to errors that are reported during the
 * parsing of the style sheet.
 */
public interface ErrorHandler {

    /**
     * Report an error.
     *
     * @param e The error information expressed as an exception.
     */
    void reportError(CssException e);

    /**
     * Report a warning.
     *
     * @param e A warning expressed as an exception.
     */
    void reportWarning(CssException e);

}
