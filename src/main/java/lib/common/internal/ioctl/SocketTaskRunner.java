package lib.common.internal.ioctl;

/**
 * Runs the next queued receive-from request (kind 3), which records the sender's endpoint.
 */
final class SocketTaskRunner extends NativeSocket.AsyncOperation
{
    private final NativeSocket.OperationRunner runner;

    /**
     * Only the runner is kept; the result argument is not used.
     */
    SocketTaskRunner(NativeSocket.AsyncResult result, NativeSocket.OperationRunner runner)
    {
        this.runner = runner;
    }

    @Override
    public final void execute()
    {
        this.runner.receiveFrom();
    }
}
