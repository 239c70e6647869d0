/*
 * Passes each levelChanged call on to every listener in the owner's items, in iteration order,
 * with the same node and change.
 */
package engine.internal.core.document.model.graphics.nodes.attributes;

import java.util.Iterator;

final class ForwardingListener
	extends AttributeVisitor
{
	private NodeListenerHolder owner;
	
	ForwardingListener(NodeListenerHolder owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void levelChanged(Object node, PositionException change)
	{
		Iterator<AttributeVisitor> listeners = owner.items.iterator();
		while (listeners.hasNext())
		{
			AttributeVisitor listener = listeners.next();
			listener.levelChanged(node, change);
		}
	}
}
