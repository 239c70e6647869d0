/*
 * Callback that passes each stream event to the connection's forceClose, along with the flag fixed
 * at construction, and returns that call's result.
 */
package app.http.auth;

final class ForceCloseCallback extends AbstractCallback
{
	private Connection conn;
	private boolean b;
	ForceCloseCallback(Connection conn, boolean b)
	{
		this.conn = conn;
		this.b = b;
	}
	@Override
	public final boolean handle(IStreamCallback hw)
	{
		return conn.forceClose(hw, b);
	}
}
