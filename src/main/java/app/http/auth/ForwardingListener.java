package app.http.auth;

import flags.Pending;
import flags.TaskBase;

final class ForwardingListener extends TaskBase
{
	private Connection owner;

	// ========

	/**
	 * Forwards pending tasks to the owning connection
	 * @param owner
	 */
	ForwardingListener(Connection owner)
	{
		this.owner = owner;
	}

	// ========

	/**
	 * Passes the pending task to the owning connection
	 */
	@Override
	public final void dispatch(Pending task)
	{
		// Each task goes to the owner given at construction.
		Connection.dispatchPending(owner, task);
	}

}
