/*
 * Builds a stroke mask for a pixel buffer by stamping an anti-aliased disc around chosen pixels.
 * The constructor picks a renderer by position and precomputes the disc kernel from the radius.
 * map stores the bounds, allocates a fresh mask the size of the buffer and calls the renderer for
 * each inner index. The static helpers call paintStroke with a strength taken from a pixel's alpha
 * or its transparency. paintStroke only raises mask bytes, and the finished mask is read with
 * getMask.
 */
package app.layers.effects;

import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;
import app.errors.StateError;
import flags.Option;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

public class StrokeKernel
implements ShapeMapper {

	private IntRectangle bounds = new IntRectangle();
	private byte[] mask;
	static abstract class StrokeRenderer extends Option {
		public abstract void paint(int[] pixels, int position);
	}
	private StrokeRenderer renderer;
	private final double softness;
	private final double radius;
	/**
	 * Square grid of coverage values, 2r+1 on a side for the rounded radius r.
	 */
	private int[][] kernel;

	public StrokeKernel(double radius, short position) {
		this.radius = radius;
		this.softness = 0;

		// Positions 0 and 2 pick a renderer; 1, the centre stroke, is refused.
		switch(position) {
		case 0:
			renderer = new FillMapLoader(this);
			break;
		case 1:
			throw new StateError("Use combination of Inside and Outside stroke instead of Center Stroke");
		case 2:
			renderer = new OutsideProcessLoader(this);
			break;
		}
		buildKernel();
	}
	final void paintStroke(int bitmapIndex, byte centerColor) {
		// Uses the same rounding as buildKernel, so the loops span exactly the kernel's rows and
		// columns.
		int radius = TypeUtil.toInt(Maths.roundHalfEven(this.radius + 0.01d));
		for(int y = -radius; y <= radius; y++) {
			for(int x = -radius; x <= radius; ++x) {
				int i = bitmapIndex;
				int q = getBounds().getWidth() * y;
				i = i + q + x;
				// Skips indices outside the mask and kernel cells outside the disc.
				if(i < 0 || i >= getMask().length) continue;
				if(kernel[y+radius][x+radius] == 0) continue;

				// Full mask bytes are left alone. Otherwise the coverage is lowered by the missing
				// strength 255 - v and clamped to 0..255, and an existing byte can only rise;
				// kernel 255 with v 128 gives 128.
				if((getMask()[i] & 255) < 255) {
					var v = centerColor & 255;
					if((getMask()[i] & 255) == 0) {
						var stroke = (kernel[y + radius][x + radius] - (255 - v));
						getMask()[i] = (byte) Maths.maxInt(0, Maths.minInt(255, stroke));
					} else {
						var stroke = (kernel[y + radius][x + radius] - (255 - v));
						var clamped = (byte) Maths.maxInt(0, Maths.minInt(255, stroke));
						getMask()[i] = Maths.maxByte(getMask()[i], clamped);
					}
				}
			}
		}
	}
	// Strokes a pixel that is not fully opaque, weighted by its transparency.
	static void strokeTransparentPixel(StrokeKernel strokeKernel, int[] pixels, int index) {
		if(pixels[index] >>> 24 < 255) {
			strokeKernel.paintStroke(index, (byte) (255 - (pixels[index] >>> 24)));
		}
	}
	// Strokes a pixel that is not fully transparent, weighted by its alpha.
	static void strokeOpaquePixel(StrokeKernel strokeKernel, int[] pixels, int index) {
		if(pixels[index] >>> 24 != 0) {
			strokeKernel.paintStroke(index, (byte) (pixels[index] >>> 24));
		}
	}
	private void buildKernel() {
		int radius = TypeUtil.toInt(Maths.roundHalfEven(this.radius + 0.01d));
		// Radius 2.0 rounds 2.01 to 2, giving a 5x5 grid.
		int length = TypeUtil.toInt(Maths.roundHalfEven((radius << 1) + 1d));
		kernel = new int[length][];
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] = new int[length];
		}
		// anti-aliased disc: coverage falls off with the distance from the centre
		double k = (this.radius + 1.0d) * (this.radius + 1.0d);
		for(int y = -radius; y <= radius; y++) {
			for(int x = -radius; x <= radius; x++) {
				double dc = y * y + x * x;
				if(dc <= k) {
					// 255 times (radius + 1 - distance) exceeds 255 near the centre: radius 2
					// gives 765 at the centre and 255 at distance 2. Cells beyond radius + 1 stay
					// 0, which paintStroke skips.
					int to255 = TypeUtil.toInt(255 * (this.radius + 1.0d - Maths.squareRoot(dc + 0.0d)));
					kernel[y+radius][x+radius] = to255;
				}
			}
		}
	}
	public final void setBounds(IntRectangle bounds) {
		this.bounds = bounds.copy();
	}
	@Override
	public final void map(IntRectangle bounds, int[] pixels, Point2 point, Point2 point2) {
		// At 3x3 the loop below still visits one index, 4.
		if(((bounds.getWidth() < 3)) || ((bounds.getHeight() < 3))) {
			throw new StateError("Can not process bounds where width or height is less than 3");
		}

		setBounds(bounds.copy());
		// A new mask on each call, so an earlier map's result is dropped.
		mask = new byte[pixels.length];

		// Runs from the second pixel of the second row up to, but not including, the last pixel of
		// the second-to-last row; for 5x4 bounds that is indices 6 through 13.
		int startIndex = bounds.getWidth() + 1;
		int endIndex = (bounds.getWidth() * (bounds.getHeight() - 1)) - 1;
		for(int i = startIndex; i < endIndex; ++i) {
			renderer.paint(pixels, i);
		}
	}
	/**
	 * Returns a copy, so callers can't change the stored bounds.
	 */
	public final IntRectangle getBounds() {
		return bounds.copy();
	}
	public final byte[] getMask() {
		return mask;
	}
}
