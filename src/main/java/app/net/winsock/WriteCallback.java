package app.net.winsock;

/**
 * Calls write on the runner; the result argument is not kept.
 */
final class WriteCallback extends AsyncSocket.PendingOperation
{


	private AsyncSocket.OperationRunner runner;

	WriteCallback (AsyncSocket.AsyncResult r, AsyncSocket.OperationRunner runner)
	{
		this.runner = runner;
	}

	@Override
	public final void run ()
	{
		runner.write ();
	}

}
