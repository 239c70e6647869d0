/*
 * Format error raised for a web result; constructors take an optional message and a
 * ManagedException cause.
 */
package net;

import app.exceptions.FormatException;
import app.exceptions.ManagedException;
import flags.Marker;

@Marker() public class WebResultException  extends FormatException
{
	public WebResultException()
	{
	}
	
	public WebResultException(String message)
	{
		super(message);
	}

	public WebResultException(String message, ManagedException inner)
	{
		super(message, inner);
	}
}
