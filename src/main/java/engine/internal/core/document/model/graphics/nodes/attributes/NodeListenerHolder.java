/*
 * Listener list for one node; building it points the node's listener at a ForwardingListener over
 * this list.
 */
package engine.internal.core.document.model.graphics.nodes.attributes;

import app.collect.ItemList;

final class NodeListenerHolder
	extends ItemList<AttributeVisitor>
{
	private AbstractNode node;
	
	NodeListenerHolder(AbstractNode node)
	{
		super();
		
		this.node = node;
		this.node.listener = new ForwardingListener(this);
	}
}
