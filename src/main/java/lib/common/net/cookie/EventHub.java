package lib.common.net.cookie;

import app.array.ValueVisitor;
import app.collect.ItemList;

/**
 * A list of ValueVisitor handlers for one ConnectionPool.
 */
final class EventHub extends ItemList<ValueVisitor> {
	private ConnectionPool source;

	EventHub(ConnectionPool source) {
		this.source = source;
		new HubListener(this);
	}
}
