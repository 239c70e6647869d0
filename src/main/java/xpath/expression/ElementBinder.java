/*
 * Holds a list of RecordWriter items and sets the writer's protocolContext to a ProtocolContext
 * built on this list.
 */
package xpath.expression;

import flags.ItemList;

final class ElementBinder extends ItemList<RecordWriter> {
	private FontMetricsWriter context;
		
	ElementBinder(FontMetricsWriter metrics) {
		super();
		context = metrics;
		metrics.protocolContext = new ProtocolContext(this);
	}
}
