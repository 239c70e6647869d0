package lib.common.internal.ioctl;

/**
 * Runs a send request started by beginSend.
 */
final class ListRunner extends NativeSocket.AsyncOperation
{
    private final NativeSocket.OperationRunner runner;

    /**
     * Only the runner is kept; the socket argument is not used.
     */
    ListRunner(NativeSocket socket, NativeSocket.OperationRunner runner)
    {
        this.runner = runner;
    }

    @Override
    public final void execute()
    {
        this.runner.continueReceive();
    }
}
