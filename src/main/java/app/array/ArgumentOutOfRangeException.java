package app.array;

/**
 * The exception that is thrown when the value of an argument does not fall
 * within the expected range.
 */
public class ArgumentOutOfRangeException extends SystemException2
{

    /**
     * Initializes a new instance of the {@code ArgumentOutOfRangeException}
     * class with a default message.
     */
    public ArgumentOutOfRangeException()
    {
        super("Value does not fall within the expected range.");
    }

    /**
     * Sets no parameter name, so getMessage returns this message alone.
     */
    public ArgumentOutOfRangeException(String message)
    {
        super(message);
    }
    private String paramName;
    /**
     * Initializes a new instance of the {@code ArgumentOutOfRangeException}
     * class with an error message and an argument name.
     *
     * @param argName
     *        The name of the parameter that caused the exception.
     * @param message
     *        The error message.
     */
    public ArgumentOutOfRangeException(String message, String argName)
    {
        // The message comes first and the parameter name second.
        super(message);
        paramName = argName;
    }
    /**
     * Initializes a new instance of the ArgumentOutOfRangeException class
     * with a specified error message and a reference to the inner
     * exception that is the cause of this exception.
     *
     * @param message
     *        The error message.
     * @param cause
     *        The throwable that is the cause of the current throwable.
     */
    public ArgumentOutOfRangeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    @Override
    public String getMessage()
    {
        String message;
        // Only a non-empty parameter name adds the "Parameter name" line; only the two-string
        // constructor sets one.
        if ((paramName != null) && (paramName.length() > 0))
            message = super.getMessage()
                            + "\n" + StringUtil.format("Parameter name: {0}", paramName);
        else
            message = super.getMessage();
        return message;
    }

}
