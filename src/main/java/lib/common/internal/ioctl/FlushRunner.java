package lib.common.internal.ioctl;

/**
 * Sends the rest of a send request that a pass left partly unsent.
 */
final class FlushRunner extends NativeSocket.AsyncOperation
{
    private final NativeSocket.OperationRunner runner;

    FlushRunner(NativeSocket.OperationRunner runner)
    {
        this.runner = runner;
    }

    @Override
    public final void execute()
    {
        this.runner.continueReceive();
    }
}
