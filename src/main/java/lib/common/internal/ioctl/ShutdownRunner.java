package lib.common.internal.ioctl;

/**
 * Runs a receive request started by beginReceive.
 */
final class ShutdownRunner extends NativeSocket.AsyncOperation
{
    private final NativeSocket.OperationRunner runner;

    /**
     * Only the runner is kept; the socket argument is not used.
     */
    ShutdownRunner(NativeSocket socket, NativeSocket.OperationRunner runner)
    {
        this.runner = runner;
    }

    @Override
    public final void execute()
    {
        this.runner.receive();
    }
}
