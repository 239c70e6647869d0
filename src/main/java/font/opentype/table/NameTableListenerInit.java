package font.opentype.table;

import app.array.ValueVisitor;
import app.collect.ItemList;

// Listener list of a name table; hooks a forwarder into the table that passes its events to every listener.
final class NameTableListenerInit extends ItemList<ValueVisitor> {
	
	private NameTable2 table;
	
	NameTableListenerInit(NameTable2 table) {
		super();
		this.table = table;
		// The table receives the forwarder while it is still being constructed.
		table.listener = new NameTableForwarder(this);
	}
	
}
