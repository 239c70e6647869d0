/*
 * Visitor list bound to its pool; the constructor also creates a ChainedDispatcher over this list.
 */
package app.http.auth;

import app.arrays.dynamic.AbstractVisitor;
import flags.ItemList;

final class ConnectionQueue extends ItemList<AbstractVisitor>
{
	private ConnectionPool pool;
	
	ConnectionQueue(ConnectionPool pool)
	{
		super();
		this.pool = pool;
		new ChainedDispatcher(this);
	}
}
