package app.net.winsock;

/**
 * Pending operation that calls run on the runner.
 */
final class ReadCallback extends AsyncSocket.PendingOperation
{


	private AsyncSocket.OperationRunner runner;

	ReadCallback (AsyncSocket.OperationRunner runner)
	{
		this.runner = runner;
	}

	@Override
	public final void run ()
	{
		runner.run ();
	}

}
