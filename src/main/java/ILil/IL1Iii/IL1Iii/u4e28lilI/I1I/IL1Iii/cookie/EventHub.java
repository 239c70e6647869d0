package ILil.IL1Iii.IL1Iii.u4e28lilI.I1I.IL1Iii.cookie;

import app.core.lib.runtime.base.array.LengthFormatter;
import app.collect.ItemList;

/**
 * A list of LengthFormatter handlers for one ConnectionPool.
 */
final class EventHub extends ItemList<LengthFormatter> {
	private ConnectionPool source;

	EventHub(ConnectionPool source) {
		this.source = source;
		new HubListener(this);
	}
}
