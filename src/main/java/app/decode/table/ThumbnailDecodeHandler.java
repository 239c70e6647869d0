package app.decode.table;

import lib.common.geometry.PaintAttributes;

/**
 * Load options used when decoding the thumbnail's embedded image.
 */
final class ThumbnailDecodeHandler extends PaintAttributes {
	/**
	 * Filled mode is set before these options reach BaseImage.loadAtOffset.
	 */
	ThumbnailDecodeHandler(ThumbnailParser parser) {
		setFilled(true);
	}
}
