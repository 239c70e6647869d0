package app.engine.internal.port.purchase;

/**
 * A reply of the subscription service that was refused or could not be trusted.
 */
public class ServiceException extends RuntimeException
{
    private final int statusCode;

    public ServiceException(int statusCode, String message)
    {
        super(message);
        this.statusCode = statusCode;
    }

    /**
     * The http status of the reply, or 401 when the reply failed its nonce or signature check.
     */
    public int getStatusCode()
    {
        return this.statusCode;
    }
}
