package app.net.winsock;

/**
 * Pending operation that starts a send on the runner; the socket argument is not kept.
 */
final class SendCallback extends AsyncSocket.ChunkBase
{


	private AsyncSocket.BitPackingWriter runner;

	SendCallback (AsyncSocket socket, AsyncSocket.BitPackingWriter runner)
	{
		this.runner = runner;
	}

	@Override
	public final void run ()
	{
		runner.runSend ();
	}

}
