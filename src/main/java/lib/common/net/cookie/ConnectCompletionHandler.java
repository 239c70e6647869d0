/*
 * Passes a finished connect call to its CompressionException owner: a failure goes to
 * handleFailure, while success marks the owner pending and schedules a response callback.
 */
package lib.common.net.cookie;

final class ConnectCompletionHandler extends AbstractCompletionHandler {
	/**
	 * The owner.
	 */
	final CompressionException owner;
	
	ConnectCompletionHandler(CompressionException owner) {
		this.owner = owner;
	}
	
	@Override
	public final void handle(CompletableCall result) {
		if (result.hasFailure()) {
			owner.handleFailure(result.getFailure());
			return;
		}
		
		owner.setPending(true);
		owner.scheduleCallback(new ResponseCallbackImpl(this));
	}
}
