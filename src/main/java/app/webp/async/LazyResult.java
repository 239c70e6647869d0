/*
 * Carries a task's tag as a pending result: complete() sets the flag and signals any wait object
 * under this monitor, then hands itself to the task's runner. getScope() builds that wait object
 * lazily, seeded with the current flag, so late waiters still see completion.
 */
package app.webp.async;

import app.task.Task;
import flags.Pending;
import flags.TaskBase;
import thread.sched.BooleanOption;
import thread.sched.SignalFlag;
import thread.sched.Waitable;

public class LazyResult implements Pending {
	private BooleanOption waiter;

	private boolean completed;
	private TaskBase owner;
	private Object value;
	private Object listener;

	public LazyResult(Task task) {
		owner = task.getRunner();
		value = task.getTag();
		listener = task.getListener();
	}

	public void complete() {
		synchronized (this) {
			completed = true;
			SignalFlag w = waiter;
			if (w != null)
				w.signal();
		}

		TaskBase ow = owner;
		if (ow != null) {
			ow.dispatch(this);
		}
	}

	@Override
	public Waitable getScope() {
		synchronized (this) {
			if (waiter == null) {
				waiter = new BooleanOption(completed);
			}
		}
		return waiter;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public boolean isCompleted() {
		return completed;
	}

}
