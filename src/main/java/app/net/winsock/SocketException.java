package app.net.winsock;

/**
 * A socket call failed; the code is the Windows Sockets error (e.g. 10045, operation not
 * supported).
 */
public class SocketException extends SocketOperationException
{
	public SocketException (int errorCode)
	{
		super (errorCode);
	}

	public SocketException (int errorCode, String message)
	{
		super (errorCode, message);
	}
}
