package app.reflect.fixup;

import flags.ItemList;

final class Cursor2 extends ItemList<Writers.LongWriter> {

	Cursor2(ObjectGraphManager manager) {
		super();

		this.manager = manager;
		// Overwrites any listener already set on the manager with a broadcaster over this list.
		this.manager.listener = new ListenerBroadcaster(this);
	}

	private ObjectGraphManager manager;
}
