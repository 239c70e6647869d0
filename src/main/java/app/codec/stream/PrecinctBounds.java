package app.codec.stream;

import app.collections.GrowableList;

/**
 * A tag tree of a precinct: its nodes, leaves first, each linked to its parent through
 * ListNode.getNext.
 */
public class PrecinctBounds {

	private final GrowableList entries = new GrowableList();

	public GrowableList getEntries() {
		return entries;
	}

}
