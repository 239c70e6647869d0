package app.net.winsock;

/**
 * Pending operation that continues a send on the runner.
 */
final class ReadCallback extends AsyncSocket.ChunkBase
{


	private AsyncSocket.BitPackingWriter runner;

	ReadCallback (AsyncSocket.BitPackingWriter runner)
	{
		this.runner = runner;
	}

	@Override
	public final void run ()
	{
		runner.runSend ();
	}

}
