/*
 * An exception holding an int result code and an optional message; the no-argument form supplies a
 * fixed failure code, and getMessage defers to the parent.
 */
package app.net.winsock;

import app.array.ImageStream;

public class SocketOperationException extends ImageStream.MessageFormatException
{


	public SocketOperationException ()
	{
		// E_FAIL
		super (-2147467259);
	}

	public SocketOperationException (int hr)
	{
		super (hr);
	}

	public SocketOperationException (int hr, String message)
	{
		super (hr, message);
	}

	@Override
	public String getMessage ()
	{
		return super.getMessage ();
	}

}
