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

	// The brush record names HeaderCodec uses: the style is the descent, the colour the line gap
	// and the hatch the ascent (ChartPainter's stock brushes set them so).

	public final int getSize() {
		return descent;
	}

	public final void setSize(int value) {
		descent = value;
	}

	public final int getLength() {
		return lineGap;
	}

	public final void setLength(int value) {
		lineGap = value;
	}

	public final int getFlags() {
		return ascent;
	}

	public final void setFlags(int value) {
		ascent = value;
	}
}
