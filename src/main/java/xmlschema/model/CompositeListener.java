package xmlschema.model;

import java.util.Iterator;

/**
 * Passes each call on to every listener of a {@link ListenerList}.
 */
final class CompositeListener extends Listener {

	private ListenerList listeners;

	CompositeListener(ListenerList listeners) {
		super();
		this.listeners = listeners;
	}

	@Override
	public final void handle(Object item,
			Scope coscope) {
		// Each listener gets the same item and scope, in the order the list's iterator yields
		// them.
		for (Iterator it = listeners.items.iterator();
				it.hasNext(); ) {
			Listener listener =
				(Listener) it.next();
			listener.handle(item, coscope);
		}
	}
}
