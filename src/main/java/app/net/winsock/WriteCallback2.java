package app.net.winsock;

/**
 * Calls finish on the runner, unlike WriteCallback, which calls write. The result argument is not
 * kept.
 */
final class WriteCallback2 extends AsyncSocket.PendingOperation
{


	private AsyncSocket.OperationRunner runner;

	WriteCallback2 (AsyncSocket.AsyncResult r, AsyncSocket.OperationRunner runner)
	{
		this.runner = runner;
	}

	@Override
	public final void run ()
	{
		runner.finish ();
	}

}
