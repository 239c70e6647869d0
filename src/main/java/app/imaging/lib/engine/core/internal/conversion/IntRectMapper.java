package app.imaging.lib.engine.core.internal.conversion;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;
import java.awt.Rectangle;

/** Maps the library's integer rectangles to AWT rectangles. */
public final class IntRectMapper {

	private IntRectMapper() {
	}

	public static Rectangle toIntRect(IntRectangle rect) {
		return new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}
}
