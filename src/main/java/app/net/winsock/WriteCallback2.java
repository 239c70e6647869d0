package app.net.winsock;

/**
 * Starts a queued receive-from on the runner. The result argument is not kept.
 */
final class WriteCallback2 extends AsyncSocket.ChunkBase
{


	private AsyncSocket.BitPackingWriter runner;

	WriteCallback2 (AsyncSocket.ChunkHandler r, AsyncSocket.BitPackingWriter runner)
	{
		this.runner = runner;
	}

	@Override
	public final void run ()
	{
		runner.runReceiveFrom ();
	}

}
