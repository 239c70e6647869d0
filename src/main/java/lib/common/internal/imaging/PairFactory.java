/*
 * Builds a PointF whose x is the range offset and whose y is its scale.
 */
package lib.common.internal.imaging;

import app.graphics.geometry.PointF;
import xmp.model.XmpRange;

public final class PairFactory {
	static public PointF newPair(XmpRange range) {
		return new PointF(range.getOffset(), range.getScale());
	}

}
