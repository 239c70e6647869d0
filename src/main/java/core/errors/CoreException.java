package core.errors;

import app.net.winsock.SocketOperationException;

/**
 * A host or address operation failed; the code is the Windows Sockets error (e.g. 11001, host not
 * found; 10045, operation not supported).
 */
public class CoreException extends SocketOperationException
{
	public CoreException (int errorCode)
	{
		super (errorCode);
	}

	public CoreException (int errorCode, String message)
	{
		super (errorCode, message);
	}
}
