package codec.state;

import app.render.impl.Duplicable;
import lib.common.model.Frame;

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

	/*
	 * The record as an extended pen: lineGap is the pen style, bitDepth the width, paletteSize
	 * the brush style, descent the colour, layerCount the hatch, palette the style entries and
	 * frame the pattern.
	 */

	public final int getVersion() {
		return lineGap;
	}

	public final void setVersion(int value) {
		lineGap = value;
	}

	public final int getDepth() {
		return bitDepth;
	}

	public final void setDepth(int value) {
		bitDepth = value;
	}

	public final int getWidth() {
		return bitDepth;
	}

	public final void setWidth(int value) {
		bitDepth = value;
	}

	public final int getMode() {
		return paletteSize;
	}

	public final void setMode(int value) {
		paletteSize = value;
	}

	public final int getPenType() {
		return paletteSize;
	}

	public final void setPenType(int value) {
		paletteSize = value;
	}

	public final int getBackground() {
		return descent;
	}

	public final void setBackground(int value) {
		descent = value;
	}

	public final int getColorValue() {
		return descent;
	}

	public final void setColor(int value) {
		descent = value;
	}

	public final int getFlags() {
		return layerCount;
	}

	public final void setFlags(int value) {
		layerCount = value;
	}

	public final int getGradientCount() {
		return layerCount;
	}

	public final void setHatch(int value) {
		layerCount = value;
	}

	public final int[] getEntries() {
		return palette;
	}

	public final void setEntries(int[] value) {
		palette = value;
	}

	public final Frame getFontData() {
		return frame;
	}
}
