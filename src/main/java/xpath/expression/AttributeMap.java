package xpath.expression;

/**
 * The attributes of one element, in the order they were set.
 */
public class AttributeMap extends NamedNodeMap {

	private final ConfigEntry owner;

	AttributeMap(ConfigEntry owner) {
		super(owner);
		this.owner = owner;
	}

	/**
	 * The attribute joins the element that holds this map before it is added.
	 */
	@Override
	public ConfigEntry setNamedItem(ConfigEntry node) {
		((AttributeNode) node).setParentNode((AbstractNode) owner);
		return super.setNamedItem(node);
	}

	public AttributeNode getItem(int index) {
		return (AttributeNode) getItemList().get(index);
	}

	/**
	 * The attribute named name, or null.
	 */
	public AttributeNode getAttributeNode(String name) {
		return (AttributeNode) getNamedItem(name);
	}

	public void removeAll() {
		getItemList().clear();
	}
}
