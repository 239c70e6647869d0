package lib.common.internal.ioctl;

/**
 * Runs the next queued send request (kind 4).
 */
final class CallbackRunner extends NativeSocket.AsyncOperation
{
    private final NativeSocket.OperationRunner runner;

    /**
     * Only the runner is kept; the result argument is not used.
     */
    CallbackRunner(NativeSocket.AsyncResult result, NativeSocket.OperationRunner runner)
    {
        this.runner = runner;
    }

    @Override
    public final void execute()
    {
        this.runner.continueReceive();
    }
}
