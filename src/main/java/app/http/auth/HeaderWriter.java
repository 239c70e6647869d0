/*
 * Sends the connection's message on its channel within the parent task, closes the connection and
 * channel once, marks the connection finished when it is not kept open and has no content, then
 * reports to the callback.
 */
package app.http.auth;

import app.exceptions.ManagedException;
import flags.Pending;
import flags.TaskBase;
import net.WebResponseException;

/**
 * Writes the connection headers and reports the result to a callback.
 */
final class HeaderWriter extends TaskBase
{
	private Connection connection;
	private IStreamCallback callback;

	// ========

	/**
	 * @param connection
	 * @param callback
	 */
	HeaderWriter(Connection connection, IStreamCallback callback)
	{
		this.connection = connection;
		this.callback = callback;
	}
	
	// ========

	/**
	 * Sends the headers and notifies the callback
	 */
	@Override
	public final void dispatch(Pending parentTask)
	{
		try 
		{
			this.connection.channel.send(this.connection.message, true, parentTask);
			
			// The closed flag keeps the channel from being closed twice.
			if (this.connection.closed == false) 
			{				
				Connection.setClosed(this.connection, true);

				ProxyReader.closeChannel(this.connection.channel);
			}
			
			// Empty response
			long contentLength = this.connection.message.contentLength();
			// With keepOpen false and contentLength 0, the connection is marked finished; any
			// other combination leaves it unfinished.
			if ((this.connection.keepOpen == false) && (contentLength == 0L))
			{
				Connection.setFinished(this.connection, true);
			}
			
            callback.complete(false);
		}
		catch (WebResponseException streamError) 
		{
			callback.fail(false, streamError);
		}
		catch (ManagedException writeError) 
		{			
			// Other managed errors are wrapped with code 4, so failures reach the callback as
			// WebResponseException.
			callback.fail(false, new WebResponseException("Error writing headers", writeError, 4));
		}
	}
}
