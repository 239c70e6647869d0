/*
 * Wraps a callback so the supplied lock is unlocked only after the inner handler returns true; a
 * false result or an exception leaves it held.
 */
package app.http.auth;

import java.util.concurrent.locks.ReentrantLock;

final class LockedAuthHandler extends AbstractCallback
{
	private AbstractCallback inner;
	private ReentrantLock lock;

	LockedAuthHandler(AbstractCallback inner, ReentrantLock lock)
	{
		super();
		this.inner = inner;
		this.lock = lock;
	}
	
	@Override
	public final boolean handle(IStreamCallback callback)
	{
		boolean result = this.inner.handle(callback);
		if (result)
		{
			this.lock.unlock();
		}
		return result;
	}
}
