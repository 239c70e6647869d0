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

	/**
	 * Whether strings in the stream are encrypted (written encrypted, or decrypted when read):
	 * the dirty flag, which writers clear while they write the Encrypt dictionary itself.
	 */
	default boolean isEncrypted() {
		return isDirty();
	}

	default void setEncrypted(boolean value) {
		setDirty(value);
	}

	/**
	 * The same flag under the name readers use; it is cleared while the Encrypt dictionary is read.
	 */
	default boolean isCaching() {
		return isDirty();
	}

	default void setCaching(boolean value) {
		setDirty(value);
	}

	/**
	 * Pushes the attribute, like push.
	 */
	default void register(Attribute e) {
		push(e);
	}
}
