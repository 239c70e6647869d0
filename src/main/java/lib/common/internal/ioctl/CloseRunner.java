package lib.common.internal.ioctl;

/**
 * Runs the next queued send-to request (kind 5).
 */
final class CloseRunner extends NativeSocket.AsyncOperation
{
    private final NativeSocket.OperationRunner runner;

    /**
     * Only the runner is kept; the result argument is not used.
     */
    CloseRunner(NativeSocket.AsyncResult result, NativeSocket.OperationRunner runner)
    {
        this.runner = runner;
    }

    @Override
    public final void execute()
    {
        this.runner.continueSend();
    }
}
