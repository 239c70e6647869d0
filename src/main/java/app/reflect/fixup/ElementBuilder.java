/*
 * Holds a list of handler items and, on construction, installs a ListenerBroadcaster over this
 * list as the manager's listener.
 */
package app.reflect.fixup;

import flags.ItemList;

final class ElementBuilder extends ItemList<FixupCache.AbstractHandler> {

	ElementBuilder(ObjectGraphManager manager) {
		super();

		this.manager = manager;
		this.manager.listener = new ListenerBroadcaster(this);
	}

	private ObjectGraphManager manager;
}
