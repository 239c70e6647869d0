package app.net.winsock;

final class UnitTask
	extends AsyncSocket.ChunkBase
{

	private AsyncSocket.BitPackingWriter delegate;

	/**
	 * Only the delegate is kept. A null delegate fails later, in run.
	 */
	UnitTask(AsyncSocket.ChunkHandler asyncResult, AsyncSocket.BitPackingWriter delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public final void run()
	{
		this.delegate.runSend();
	}
}
