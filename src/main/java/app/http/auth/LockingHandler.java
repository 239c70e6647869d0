/*
 * Wraps another listener so that its handle runs under a shared ReentrantLock. When the event is
 * marked bypass, a lock the event reports as held is released first and the delegate runs
 * unlocked. Otherwise the lock is acquired if not already held and released in finally after the
 * delegate returns.
 */
package app.http.auth;

import java.util.concurrent.locks.ReentrantLock;

final class LockingHandler extends BaseListener
{
	private ReentrantLock lock;
	private BaseListener delegate;

	LockingHandler(ReentrantLock sync, BaseListener handler)
	{
		lock = sync;
		delegate = handler;
	}

	@Override
	public final void handle(IStreamCallback e)
	{
		if (e.isBypass()) //bypass: release a held lock before delegating.
		{
			if (e.isLockHeld())
			{
				lock.unlock();
			}
			delegate.handle(e);
		}
		else
		{
			try
			{
				if (!e.isLockHeld())
				{
					lock.lock();
				}
				delegate.handle(e);
			}
			finally
			{
				lock.unlock();
			}
		}
	}
}
