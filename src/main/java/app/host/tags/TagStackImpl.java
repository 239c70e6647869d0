/*
 * Stack of Attribute entries with dirty and read-only flags. Copies made by the copying
 * constructor and by snapshotAndClear take the entries only, not the flags.
 */
package app.host.tags;

import app.collections.ArrayStack;

public class TagStackImpl implements TagStack { 
	private boolean readOnly;
	private boolean dirty;
	private ArrayStack entries;
	
	public TagStackImpl() {
		this.entries = new ArrayStack();
	}
	public TagStackImpl(TagStack other) {
		this();
		copyFrom(other);
	}
	public void setDirty(boolean value) {
		this.dirty = value;
	}
	public void setReadOnly(boolean value) {
		this.readOnly = value;
	}
	public int size() {
		return entries.size();
	}
	public Attribute peek(int offset) {
		Attribute[] tmp = new Attribute[entries.size()];
		entries.toArray(tmp);
		// An offset outside 0 to size()-1 throws ArrayIndexOutOfBoundsException.
		return tmp[size()-1-offset];
	}
	public TagStack snapshotAndClear() {
		// The copy is taken before clearing, so it keeps the current entries while this stack
		// becomes empty.
		TagStack frozen = new TagStackImpl(this);
		entries.clear();
		return frozen;
	}
	public void copyFrom(TagStack other) {
		// Clearing first makes copyFrom replace entries rather than merge them.
		clearEntries();
		for (int i=0; i<other.size(); ++i) {
			push(other.peek(i));
		}
	}
	public boolean isDirty() {
		return dirty;
	}
	public boolean isReadOnly() {
		return readOnly;
	}
	public void push(Attribute e) {
		entries.push(e);
	}
	public Attribute pop() {
		return (Attribute)entries.pop();
	}
	public void clearEntries() {
		entries.clear();
	}
}
