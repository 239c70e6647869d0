/*
 * Action that hands its state to ViewerPreferences.deliver for the bound owner; a RuntimeException
 * thrown during delivery is swallowed and does not reach the invoking thread.
 */
package lib.common.net.cookie;

import app.threading.ParameterizedAction;

final class SafeCallback extends ParameterizedAction {
	private ViewerPreferences owner;
	
	SafeCallback(ViewerPreferences owner) {
		this.owner = owner;
	}
	
	@Override
	public final void execute(Object state) {
		try {
			ViewerPreferences.deliver(owner, state);
		} catch (RuntimeException e) {
		}
	}
}
