package app.net.winsock;

/**
 * Calls readComplete on the runner; the socket argument is not kept.
 */
final class ReadCompleteCallback extends AsyncSocket.PendingOperation
{


	private AsyncSocket.OperationRunner runner;

	ReadCompleteCallback (AsyncSocket socket, AsyncSocket.OperationRunner runner)
	{
		this.runner = runner;
	}

	@Override
	public final void run ()
	{
		runner.readComplete ();
	}

}
