/*
 * Cryptographic failure subtype; without a message it inherits the default message of
 * CryptographicException.
 */
package security.cryptography;

import flags.Marker;

@Marker() public class CryptographicFailureException extends CryptographicException
{
	public CryptographicFailureException()
    {
    }

    public CryptographicFailureException(String message)
    {
        super(message);
    }
}
