package app.net.winsock;

/**
 * Starts a receive-from on the runner; the socket argument is not kept.
 */
final class ReadCompleteCallback extends AsyncSocket.ChunkBase
{


	private AsyncSocket.BitPackingWriter runner;

	ReadCompleteCallback (AsyncSocket socket, AsyncSocket.BitPackingWriter runner)
	{
		this.runner = runner;
	}

	@Override
	public final void run ()
	{
		runner.runReceiveFrom ();
	}

}
