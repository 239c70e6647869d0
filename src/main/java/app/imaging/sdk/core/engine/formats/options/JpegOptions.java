package app.imaging.sdk.core.engine.formats.options;

import lib.common.geometry.PaintAttributes;

/**
 * Load options of a JPEG image. The colour type, when given, overrides the one the reader would
 * detect from the frame and its markers.
 */
public class JpegOptions extends PaintAttributes {
	private int colorType;

	public int getColorType() {
		return colorType;
	}

	public void setColorType(int colorType) {
		this.colorType = colorType;
	}
}
