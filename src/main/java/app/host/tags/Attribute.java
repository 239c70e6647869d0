package app.host.tags;

import app.collections.GrowableList;

/**
 * Entry held on a TagStack; its type has a getter but no setter.
 */
public interface Attribute {
	void setText(String text);
	void setTag(Object tag);
	Object getTag();
	int getType();

	/**
	 * Hands the list of xref offsets already visited to the parser that pops this entry.
	 */
	default void attach(GrowableList visited) {
		setTag(visited);
	}
}
