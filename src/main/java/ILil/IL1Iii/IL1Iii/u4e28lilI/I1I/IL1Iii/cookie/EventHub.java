package ILil.IL1Iii.IL1Iii.u4e28lilI.I1I.IL1Iii.cookie;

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
