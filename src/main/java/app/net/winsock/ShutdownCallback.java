package app.net.winsock;

/**
 * Pending operation that calls finish on the runner; the socket argument is not kept.
 */
final class ShutdownCallback extends AsyncSocket.PendingOperation
{


	private AsyncSocket.OperationRunner runner;

	ShutdownCallback (AsyncSocket socket, AsyncSocket.OperationRunner runner)
	{
		this.runner = runner;
	}

	@Override
	public final void run ()
	{
		runner.finish ();
	}

}
