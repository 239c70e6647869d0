/*
 * Wraps a pending chunk as a task: future, callback and state go to AbstractTask, and execute only
 * calls the chunk's run.
 */
package app.net.winsock;

import app.array.Node2;
import app.array.Outcome;
import app.net.task.AbstractTask;

final class TaskWorkItem extends AbstractTask
{


	private AsyncSocket.ChunkBase pending;

	TaskWorkItem (AsyncSocket.ChunkBase pending, Outcome future, Node2 callback, Object asyncState)
	{
		super (future, callback, asyncState);

		this.pending = pending;
	}

	@Override
	public final void execute ()
	{
		pending.run ();
	}

}
