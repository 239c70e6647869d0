package app.host.tags;

/**
 * snapshotAndClear returns a copy holding the current entries and empties this stack.
 */
public interface TagStack {
	void setDirty(boolean value);
	void setReadOnly(boolean value);
	int size();
	Attribute peek(int index);
	TagStack snapshotAndClear();
	void copyFrom(TagStack other);
	boolean isDirty();
	boolean isReadOnly();
	void push(Attribute e);
	Attribute pop();
}
