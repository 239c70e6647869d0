/*
 * Node2 adapter that forwards each Awaiter it is applied to into TransportSession.dispatch,
 * together with its bound owner session.
 */
package lib.common.net.cookie;

import app.array.Awaiter;
import app.array.Node2;

final class ResponseCallback extends Node2 {
	private TransportSession owner;
	
	ResponseCallback(TransportSession owner) {
		this.owner = owner;
	}
	
	@Override
	public final void apply(Awaiter state) {
		TransportSession.dispatch(owner, state);
	}
}
