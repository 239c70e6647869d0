package xmlschema.model;

import java.util.Iterator;

/**
 * Passes each call on to every listener of a {@link ListenerList}.
 */
final class CompositeListener extends BaseHeader {

	private ListenerList listeners;

	CompositeListener(ListenerList listeners) {
		super();
		this.listeners = listeners;
	}

	@Override
	public final void handle(Object item,
			BoolDecoder coscope) {
		// Each listener gets the same item and scope, in the order the list's iterator yields
		// them.
		for (Iterator it = listeners.items.iterator();
				it.hasNext(); ) {
			BaseHeader listener =
				(BaseHeader) it.next();
			listener.handle(item, coscope);
		}
	}
}
