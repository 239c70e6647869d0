/*
 * Web operation failure as an InvalidOperationException, with or without a message.
 */
package net;

import app.exceptions.InvalidOperationException;
import flags.Marker;

@Marker() public class WebFailureException  extends InvalidOperationException
{
	public WebFailureException()
	{
	}
	
	public WebFailureException(String message)
	{
		super(message);
	}
}
