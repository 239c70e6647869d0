package app.net.winsock;

final class UnitTask
	extends SocketTasks.PendingOperation
{

	private SocketTasks.OperationRunner delegate;

	/**
	 * Only the delegate is kept. A null delegate fails later, in execute.
	 */
	UnitTask(SocketTasks.AsyncResult asyncResult, SocketTasks.OperationRunner delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public final void execute()
	{
		this.delegate.invokeUnit();
	}
}
