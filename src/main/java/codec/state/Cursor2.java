package codec.state;

/**
 * Declares two int accessor pairs and leaves it to subclasses to decide which fields back them.
 */
public abstract class Cursor2 extends BoolDecoder
{
	public abstract int getLineGap();
	
	public abstract void setAscent(int value);
	
	public abstract int getDescent();
	
	public abstract void setLineGap(int value);

	/**
	 * The pen style, kept where setAscent writes and getLineGap reads.
	 */
	public int getStyleFlags() {
		return getLineGap();
	}

	public void setStyleFlags(int value) {
		setAscent(value);
	}

	/**
	 * Sets the pen style, as setStyleFlags.
	 */
	public void setVersion(int value) {
		setAscent(value);
	}
}
