package app.host.tags;

/**
 * Entry held on a TagStack; its type has a getter but no setter.
 */
public interface Attribute {
	void setText(String text);
	void setTag(Object tag);
	Object getTag();
	int getType();
}
