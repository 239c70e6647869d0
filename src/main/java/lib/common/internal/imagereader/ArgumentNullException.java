package lib.common.internal.imagereader;

import java.awt.image.BufferedImage;

/**
 * The decoded image that a StreamImageReader hands out: its size and its final value.
 */
final class ArgumentNullException {
	private BufferedImage finalValue;

	int getWidth() {
		return finalValue.getWidth();
	}

	int getHeight() {
		return finalValue.getHeight();
	}

	Object getFinalValue() {
		return finalValue;
	}
}
