/*
 * Plain Attribute holding text, a tag and a type that only the constructor sets; text has no
 * getter.
 */
package app.host.tags;

public class SimpleAttribute implements Attribute {
	private String text;
	private Object tag;
	private int type;
	public SimpleAttribute(int type) {
		this.type = type;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setTag(Object tag) {
		this.tag = tag;
	}
	public Object getTag() {
		return this.tag;
	}
	public int getType() {
		return this.type;
	}
}
