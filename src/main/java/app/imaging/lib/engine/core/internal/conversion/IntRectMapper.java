package app.imaging.lib.engine.core.internal.conversion;

import lib.common.geometry.IntRectangle;
import java.awt.Rectangle;

/** Maps the library's integer rectangles to AWT rectangles. */
public final class IntRectMapper {

	private IntRectMapper() {
	}

	public static Rectangle toIntRect(IntRectangle rect) {
		return new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}
}
