package ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.imaging;

import app.graphics.geometry.PointF;
import xmp.model.XmpRange;

public final class PairFactory {
	/**
	 * The range offset becomes the first coordinate and the scale becomes the second.
	 */
	static public PointF newPair(XmpRange range) {
		return new PointF(range.getOffset(), range.getScale());
	}

}
