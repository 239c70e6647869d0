package app.net.winsock;

final class CallbackTask
	extends SocketTasks.PendingOperation
{

	private SocketTasks.OperationRunner delegate;

	/**
	 * The result argument is not kept. Only the delegate is used.
	 */
	CallbackTask(SocketTasks.AsyncResult result, SocketTasks.OperationRunner delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void execute() {
		this.delegate.invokeCallback();
	}
}
