/*
 * Forwards each handle call, with the same source and key, to every Handler2 in the registration's
 * items, in iteration order.
 */
package app.bytecode.model;

import flags.Handler2;
import flags.NamedKey;
import java.util.Iterator;

final class ChunkHandler extends Handler2 {

	private ListenerRegistration base;

	ChunkHandler(ListenerRegistration chunks) {
		this.base = chunks;
	}

	@Override
	public final void handle(Object source, NamedKey key) {
		Iterator iterator = this.base.items.iterator();

		while (iterator.hasNext()) {
			Handler2 handler = (Handler2) iterator.next();
			handler.handle(source, key);
		}

	}

}
