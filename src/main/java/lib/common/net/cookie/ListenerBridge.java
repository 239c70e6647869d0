/*
 * Adapts a completion callback to a Node2 listener by applying it to the stored owner rather than
 * to the sender.
 */
package lib.common.net.cookie;

import app.array.Node2;

final class ListenerBridge extends AbstractCompletionHandler {
	private CompletableCall owner;
	private Node2 listener;

	ListenerBridge(CompletableCall owner, Node2 listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void handle(CompletableCall sender) {
		// A null listener makes handling do nothing.
		Node2 temp = listener;
		if (temp != null)
			temp.apply(owner);
	}
}
