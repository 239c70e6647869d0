/*
 * Node2 callback that writes a TransportSession's request through its connection, then reports
 * success or failure to a CompletableCall.
 */
package lib.common.net.cookie;

import app.array.Awaiter;
import app.array.Node2;
import app.array.SystemException;

final class WriteHeadersHandler extends Node2
{

	private TransportSession session;
	private CompletableCall callback;
	
	WriteHeadersHandler(TransportSession session, CompletableCall callback)
	{
		this.session = session;
		this.callback = callback;
	}

	@Override
	public final void apply(Awaiter awaiter)
	{

		try
		{
			this.session.connection.write(this.session.request, true, awaiter);

			// The first write marks the session ready and configures its connection.
			if (!this.session.ready)
			{
				TransportSession.setReady(this.session, true);
				ViewerPreferences.configure(this.session.connection);
			}

			long length = this.session.request.getLength();

			// If the connection is kept open and the request is empty,
			// TransportSession.access$8800 is called with true.
			if (!this.session.closeOnEnd)
			{
				if (length == 0L)
				{
					TransportSession.access$8800(this.session, true);
				}
			}
			this.callback.complete(false);
		}
		catch (FontNameComparator fne)
		{
			this.callback.fail(false, fne);
		}
		catch (SystemException e)
		{
			this.callback.fail(false, new FontNameComparator("Error writing headers", e, 4));
		}

	}
}
