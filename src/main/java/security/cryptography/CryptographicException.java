/*
 * Signals a failed cryptographic operation, using a fixed default message when none is given, or a
 * cause alongside a message.
 */
package security.cryptography;

import app.exceptions.SystemException;
import app.arrays.dynamic.SystemStrings;
import flags.Marker;

/**
 * The exception that is thrown when an error occurs during a cryptographic operation.
 */
@Marker() public class CryptographicException extends SystemException
{
	public CryptographicException()
    {
        super("Error occurred during a cryptographic operation.");
    }

    public CryptographicException(String message)
    {
        super(message);
    }
    
    /**
     * The message is SystemStrings.formatString applied to the format and the one insert value.
     */
    public CryptographicException(String format, String insert)
    {
        super(SystemStrings.formatString(format,insert));
    }

    public CryptographicException(String message, Throwable inner)
    {
        super(message,inner);
    }
}
