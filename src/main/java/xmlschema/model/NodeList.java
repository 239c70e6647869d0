package xmlschema.model;

/**
 * An ordered list of nodes, read by index.
 */
public abstract class NodeList
{
	public abstract int getCount();

	/**
	 * The node at index, or null when index is outside the list.
	 */
	public abstract XmlElement item(int index);
}
