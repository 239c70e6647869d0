package app.net.winsock;

/**
 * Starts a queued send on the runner; the result argument is not kept.
 */
final class WriteCallback extends AsyncSocket.ChunkBase
{


	private AsyncSocket.BitPackingWriter runner;

	WriteCallback (AsyncSocket.ChunkHandler r, AsyncSocket.BitPackingWriter runner)
	{
		this.runner = runner;
	}

	@Override
	public final void run ()
	{
		runner.runSend ();
	}

}
