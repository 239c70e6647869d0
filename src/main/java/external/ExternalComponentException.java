/*
 * Exception for failures reported by an external component; both constructors set the same HRESULT
 * value on it.
 */
package external;

import app.exceptions.SystemException;

public class ExternalComponentException extends SystemException
{
	public ExternalComponentException()
	{
		super("External component has thrown an exception.");
		// HRESULT 0x80004005
		super.setHResult(-2147467259);
	}
	
	public ExternalComponentException(String message)
	{
		super(message);
		super.setHResult(-2147467259);
	}
}
