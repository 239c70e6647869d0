/*
 * Adapts a ParameterizedCallback to SessionConnection.onIdleTimer, passing on the bound owner and
 * the callback's state unchanged.
 */
package lib.common.net.cookie;

import app.threading.ParameterizedCallback;

final class ObjectCallback extends ParameterizedCallback {
	private SessionConnection owner;
	
	ObjectCallback(SessionConnection owner) {
		this.owner = owner;
	}
	
	@Override
	public final void invoke(Object state) {
		SessionConnection.onIdleTimer(owner, state);
	}
}
