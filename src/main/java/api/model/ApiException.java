package api.model;

/**
 * Exception for the API
 */
public class ApiException extends RuntimeException
{
	//region Members
	private int errorCode;
	//endregion

    //region Constructors
    /**
     * Initializes a new instance of <see cref="ApiException"/> class.
     *
     * @param errorCode The error code
     * @param message The error message
     */
    public ApiException(final int errorCode, final String message)
    {
        // The message goes to the superclass, so getMessage and super.toString both report it.
        super(message);
		this.errorCode = errorCode;
    }
	//endregion

    /**
     * Gets error code
     *
     * @return integer
     */
    public int getErrorCode()
    {
        return this.errorCode;
    }

    /** 
     Returns a string that represents the current Api exception.
     
     @return string that represents the current Api exception.
    */
    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("ErrorCode: ");
        // Example output: "ErrorCode: 404 Text: api.model.ApiException: Not found". The cause part
        // appears between the code and the text only when a cause is set.
        builder.append(this.errorCode);
        // The constructor sets no cause, so this part appears only if one is attached later.
        if (this.getCause() != null)
        {
            builder.append(" Cause: ");
            builder.append(this.getCause().toString());
        }
        builder.append(" Text: ");
        // super.toString gives the class name followed by the message, not the bare message.
        builder.append(super.toString());
        return builder.toString();
    }
}
