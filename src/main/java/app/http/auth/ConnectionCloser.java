/*
 * Task whose dispatch passes its Pending argument straight to the wrapped connection's
 * closeTimeoutInternal.
 */
package app.http.auth;

import flags.Pending;
import flags.TaskBase;

final class ConnectionCloser extends TaskBase
{
	private Connection conn;
	ConnectionCloser(Connection c)
	{
		conn = c;
	}
	@Override
	public final void dispatch(Pending arg)
	{
		conn.closeTimeoutInternal(arg);
	}
}
