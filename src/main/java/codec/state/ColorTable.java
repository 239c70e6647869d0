package codec.state;

import app.render.impl.Duplicable;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Frame;

/**
 * Extends Cursor2 and adds palette, frame and layer data. The setters store the array and frame by
 * reference.
 */
public final class ColorTable extends Cursor2 {
	private Frame frame;
	private int[] palette;
	private int bitDepth;
	private int paletteSize;
	private int layerCount;
	private int lineGap;
	private int descent;

	@Override
	public final int getLineGap() {
		return lineGap;
	}

	/**
	 * The cast assumes super.duplicate returns a ColorTable. The palette is cloned and the frame
	 * duplicated so the copy shares neither, and null stays null.
	 */
	@Override
	public final Duplicable duplicate() {
		ColorTable result = (ColorTable) super.duplicate();
		result.palette = palette != null ? palette.clone() : null;
		Duplicable source = frame;
		result.frame = source != null ? (Frame) source.duplicate() : null;
		return result;
	}

	public final int[] getPalette() {
		return palette;
	}

	public final void setFrame(Frame frame) {
		this.frame = frame;
	}

	@Override
	public final void setAscent(int value) {
		lineGap = value;
	}

	@Override
	public final int getDescent() {
		return descent;
	}

	public final int getBitDepth() {
		return bitDepth;
	}

	public final void setPaletteSize(int value) {
		paletteSize = value;
	}

	public final void setLayerCount(int value) {
		layerCount = value;
	}

	public final Frame getFrame() {
		return frame;
	}

	public final int getPaletteSize() {
		return paletteSize;
	}

	public final void setPalette(int[] palette) {
		this.palette = palette;
	}

	public final void setBitDepth(int value) {
		bitDepth = value;
	}

	@Override
	public final void setLineGap(int value) {
		descent = value;
	}

	public final int getLayerCount() {
		return layerCount;
	}
}
