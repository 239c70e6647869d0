package xmlschema.model;

/**
 * Describes one change to a node: the node, its parent before and after the change, its value
 * before and after, and the action (0 insert, 1 remove, 2 change).
 */
public final class NodeChangedEvent
{
	private final XmlElement node;
	private final XmlElement oldParent;
	private final XmlElement newParent;
	private final String oldValue;
	private final String newValue;
	private final int action;

	public NodeChangedEvent(XmlElement node, XmlElement oldParent, XmlElement newParent, String oldValue, String newValue, int action)
	{
		this.node = node;
		this.oldParent = oldParent;
		this.newParent = newParent;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.action = action;
	}

	public XmlElement getNode()
	{
		return node;
	}

	public XmlElement getOldParent()
	{
		return oldParent;
	}
}
