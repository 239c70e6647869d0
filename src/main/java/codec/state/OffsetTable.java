package codec.state;

import app.render.impl.Duplicable;

/**
 * Plain ascent, descent and line gap values, stored as given with no range check.
 */
public final class OffsetTable extends BoolDecoder {
	private int ascent;
	private int descent;
	private int lineGap;

	public final int getLineGap() {
		return lineGap;
	}

	/**
	 * Adds no copying of its own; the int fields come back as super.duplicate makes them.
	 */
	@Override
	public final Duplicable duplicate() {
		return super.duplicate();
	}

	public final int getAscent() {
		return ascent;
	}

	public final int getDescent() {
		return descent;
	}

	public final void setDescent(int value) {
		descent = value;
	}

	public final void setAscent(int value) {
		ascent = value;
	}

	public final void setLineGap(int value) {
		lineGap = value;
	}
}
