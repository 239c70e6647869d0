package app.net.winsock;

/**
 * Pending operation that calls run on the runner, like ReadCallback.
 */
final class CompleteCallback extends AsyncSocket.PendingOperation
{


	private AsyncSocket.OperationRunner runner;

	CompleteCallback (AsyncSocket.OperationRunner runner)
	{
		this.runner = runner;
	}

	@Override
	public final void run ()
	{
		runner.run ();
	}

}
