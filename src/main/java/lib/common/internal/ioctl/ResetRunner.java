package lib.common.internal.ioctl;

/**
 * Sends the rest of a send-to request that a pass left partly unsent.
 */
final class ResetRunner extends NativeSocket.AsyncOperation
{
    private final NativeSocket.OperationRunner runner;

    ResetRunner(NativeSocket.OperationRunner runner)
    {
        this.runner = runner;
    }

    @Override
    public final void execute()
    {
        this.runner.continueSend();
    }
}
