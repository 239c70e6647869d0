package xmlschema.model;

import app.collections.GrowableList;

/**
 * A node list over the nodes collected into a list.
 */
final class NodeListView extends NodeList
{
	private final GrowableList nodes;

	NodeListView(GrowableList nodes)
	{
		this.nodes = nodes;
	}

	@Override
	public int getCount()
	{
		return nodes.size();
	}

	@Override
	public XmlElement item(int index)
	{
		return index < 0 || index >= nodes.size() ? null : (XmlElement) nodes.get(index);
	}
}
