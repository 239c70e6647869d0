package image.indexed;

import lib.common.geometry.IntRectangle;

/**
 * A preset region of TileCache, used when an image carries no licence parameters. The preset sizes
 * are licence data that no file here holds, so a preset spans the whole plane: it never lies inside
 * a canvas, and the cache uses the canvas bounds.
 */
class DoubleLiteral {
	IntRectangle toRegion() {
		return new IntRectangle(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
	}
}
