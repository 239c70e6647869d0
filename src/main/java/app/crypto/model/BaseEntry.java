package app.crypto.model;

/**
 * Empty base of the entries that carry a header (ChannelBinding, ChannelSlot, IndexRange, SceneNode).
 */
public abstract class BaseEntry extends Shape3 {
	private BoxHeader header;

	public final void setHeader(BoxHeader header) {
		this.header = header;
	}
}
