package lib.common.internal.ioctl;

/**
 * Runs the next queued receive request (kind 2).
 */
final class ReceiveRunner extends NativeSocket.AsyncOperation
{
    private final NativeSocket.OperationRunner runner;

    /**
     * Only the runner is kept; the result argument is not used.
     */
    ReceiveRunner(NativeSocket.AsyncResult result, NativeSocket.OperationRunner runner)
    {
        this.runner = runner;
    }

    @Override
    public final void execute()
    {
        this.runner.receive();
    }
}
