package app.net.winsock;

/**
 * Pending operation that continues a receive-from on the runner.
 */
final class CompleteCallback extends AsyncSocket.ChunkBase
{


	private AsyncSocket.BitPackingWriter runner;

	CompleteCallback (AsyncSocket.BitPackingWriter runner)
	{
		this.runner = runner;
	}

	@Override
	public final void run ()
	{
		runner.runReceiveFrom ();
	}

}
