package lib.common.internal.ioctl;

import app.arrays.dynamic.ResultHolder;
import app.task.Task;
import flags.TaskBase;

/**
 * The task that TaskRunner runs for an AsyncOperation; a failure is stored on the listener.
 */
final class DoubleLiteral extends Task
{
    private final NativeSocket.AsyncOperation operation;

    DoubleLiteral(NativeSocket.AsyncOperation operation, ResultHolder listener, TaskBase callback, Object state)
    {
        super(listener, callback, state);
        this.operation = operation;
    }

    @Override
    public final void execute()
    {
        this.operation.execute();
    }
}
