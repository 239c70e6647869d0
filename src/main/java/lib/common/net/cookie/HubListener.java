/*
 * Relays each handle call to every ValueVisitor held by one EventHub, passing both arguments
 * through unchanged.
 */
package lib.common.net.cookie;

import app.array.Empty;
import app.array.ValueVisitor;
import app.core.lib.runtime.base.array.LengthFormatter;
import java.util.Iterator;

final class HubListener extends LengthFormatter {
	private EventHub hub;

	HubListener(EventHub hub) {
		this.hub = hub;
	}

	// forwards the call to every handler held by the hub
	@Override
	public final void handle(Object param0, Empty param1) {
		 // Walks the hub's list as it stands at each call, so handlers added after construction
		 // are reached too.
		 Iterator iterator = hub.items.iterator();
		while (iterator.hasNext()) {
			ValueVisitor item = (ValueVisitor) iterator.next();
			item.visit(param0, param1);
		}
	}
}
