package codec.state;

import app.render.impl.Duplicable;

/**
 * Plain brush style, colour and hatch values, stored as given with no range check.
 */
public final class OffsetTable extends BoolDecoder {
	private int hatch;
	private int style;
	private int color;

	public final int getColor() {
		return color;
	}

	/**
	 * Adds no copying of its own; the int fields come back as super.duplicate makes them.
	 */
	@Override
	public final Duplicable duplicate() {
		return super.duplicate();
	}

	public final int getHatch() {
		return hatch;
	}

	public final int getStyle() {
		return style;
	}

	public final void setStyle(int value) {
		style = value;
	}

	public final void setHatch(int value) {
		hatch = value;
	}

	public final void setColor(int value) {
		color = value;
	}

	// The brush record names HeaderCodec uses: getSize is the style, getLength the colour
	// and getFlags the hatch (ChartPainter's stock brushes set them so).

	public final int getSize() {
		return style;
	}

	public final void setSize(int value) {
		style = value;
	}

	public final int getLength() {
		return color;
	}

	public final void setLength(int value) {
		color = value;
	}

	public final int getFlags() {
		return hatch;
	}

	public final void setFlags(int value) {
		hatch = value;
	}
}
