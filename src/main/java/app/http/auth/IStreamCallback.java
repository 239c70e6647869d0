package app.http.auth;

import app.exceptions.ManagedException;
import flags.Pending;
import flags.TaskBase;
import thread.sched.BooleanOption;
import thread.sched.SignalFlag;
import thread.sched.Waitable;

/**
 * The outcome of one asynchronous step of a request: it completes once, with or without an
 * error, remembers whether it completed on the caller's thread, and then hands itself to the
 * callback given at construction.
 */
class IStreamCallback implements Pending
{
	private TaskBase callback;
	private Object state;
	private boolean completed;
	private boolean synchronous;
	private ManagedException error;
	private BooleanOption waiter;

	IStreamCallback(TaskBase callback, Object state)
	{
		this.callback = callback;
		this.state = state;
	}

	/**
	 * Clears the outcome so the same instance can report another step.
	 */
	final void resetBase()
	{
		synchronized (this)
		{
			this.completed = false;
			this.synchronous = false;
			this.error = null;
			if (this.waiter != null)
			{
				this.waiter.dispose();
				this.waiter = null;
			}
		}
	}

	/**
	 * Completes without an error.
	 */
	final void releaseHandle(boolean synchronous)
	{
		onComplete(synchronous, null);
	}

	final void complete(boolean synchronous)
	{
		onComplete(synchronous, null);
	}

	final void onCompleted(boolean synchronous)
	{
		onComplete(synchronous, null);
	}

	final void fail(boolean synchronous, ManagedException e)
	{
		onComplete(synchronous, e);
	}

	final void onFailed(boolean synchronous, ManagedException e)
	{
		onComplete(synchronous, e);
	}

	final void fail(ManagedException e, boolean synchronous)
	{
		onComplete(synchronous, e);
	}

	/**
	 * Completes asynchronously with the given error, none when it is null.
	 */
	final void handle(ManagedException e)
	{
		onComplete(false, e);
	}

	/**
	 * Records the outcome, wakes a waiter and then, outside the lock, calls the callback.
	 */
	final void onComplete(boolean synchronous, ManagedException e)
	{
		synchronized (this)
		{
			this.synchronous = synchronous;
			this.error = e;
			this.completed = true;
			SignalFlag w = this.waiter;
			if (w != null)
				w.signal();
		}
		if (this.callback != null)
			this.callback.dispatch(this);
	}

	final void close()
	{
		synchronized (this)
		{
			if (this.waiter != null)
			{
				this.waiter.dispose();
				this.waiter = null;
			}
		}
	}

	final boolean hasFailed()
	{
		return this.error != null;
	}

	final boolean hasError()
	{
		return this.error != null;
	}

	final boolean succeeded()
	{
		return this.completed && this.error == null;
	}

	final ManagedException getFailure()
	{
		return this.error;
	}

	final ManagedException getError()
	{
		return this.error;
	}

	/**
	 * The state object given at construction, which carries what the step produced.
	 */
	final Object getResult()
	{
		return this.state;
	}

	/**
	 * Whether it completed on the thread that started the step (which still holds its locks).
	 */
	final boolean isFinal()
	{
		return this.synchronous;
	}

	final boolean isBypass()
	{
		return this.synchronous;
	}

	final boolean isLockHeld()
	{
		return this.synchronous;
	}

	final boolean getErrorCode()
	{
		return this.synchronous;
	}

	@Override
	public final Object getValue()
	{
		return this.state;
	}

	@Override
	public final boolean isCompleted()
	{
		return this.completed;
	}

	@Override
	public final Waitable getScope()
	{
		synchronized (this)
		{
			if (this.waiter == null)
				this.waiter = new BooleanOption(this.completed);
			return this.waiter;
		}
	}
}
