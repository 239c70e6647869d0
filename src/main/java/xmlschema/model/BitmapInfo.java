package xmlschema.model;

import app.array.BaseSpan;

/**
 * Listener told of a change to a node of an XmlDocument: the document passes itself or the node
 * as sender and describes the change in the event.
 */
public abstract class BitmapInfo extends BaseSpan
{
	public abstract void handle(Object sender, NodeChangedEvent event);
}
