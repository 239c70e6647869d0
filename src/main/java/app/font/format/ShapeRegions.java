/*
 * Converts regions to glyph groups of rectangle paths, and reads regions from a binary stream.
 * toShapeBuilder uses the region's own rectangles when there are any. Otherwise, if the region has
 * shapes, it hands the region to the nested Rasterizer. Rasterizer fills the shape into a one-bit
 * mask and scans it row by row into horizontal runs. It stacks runs with equal start and width on
 * consecutive rows into taller rectangles, then maps them back to the region's coordinates.
 * readRegion parses a header, then a count of four-integer rectangles, and collects them into a
 * path.
 */
package app.font.format;

import app.dex.io.BinaryReader;
import app.graphics.geom.AffineMatrix;
import app.graphics.geom.GlyphPath;
import app.chart.model.GlyphGroup;
import app.chart.model.PathNode;
import app.graphics.geometry.FloatRectangle;
import imaging.core.internal.drawing.graphics.common.types.Region;
import app.dex.util.access.TypeUtil;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.List;

/**
 * Conversion hub for shapes and regions.
 */
public final class ShapeRegions
{
	/**
	 * While this is true, readRegion reads the magic and version values but does not check them.
	 */
	private static boolean assertionsDisabled = true;


	/** Default matrix passed to region queries. */
	private static final AffineMatrix IDENTITY = new AffineMatrix();

	/**
	 * Reads four 32-bit integers in order and passes them to fromCorners, so each rectangle
	 * consumes four values of the stream.
	 */
	private static FloatRectangle toRect(BinaryReader reader) {
		return FloatRectangle.fromCorners(
			reader.readInt32(), reader.readInt32(), reader.readInt32(), reader.readInt32()
		);
	}

	/**
	 * Converts a {@link Region} to a {@link GlyphGroup}.
	 *
	 * <p>If the region yields rectangles they are used directly. Otherwise
	 * the region is scanline-rasterised to produce rectangles.</p>
	 */
	public static GlyphGroup toShapeBuilder(Region warp) {
		GlyphGroup builder = new GlyphGroup();

		// Region queries use the identity matrix, so the rectangles come back in the region's own
		// coordinates.
		FloatRectangle[] rects = warp.getRegions(IDENTITY);
		if(rects.length == 0)
		{
			if(warp.getShapes().isEmpty())
			{
				rects = new FloatRectangle[0];
			}
			else
			{
				Rasterizer rasterizer = new Rasterizer(warp);
				rects = rasterizer.toRectangles();
				// toRectangles must run before release, because release drops the rects list and
				// the bounds it reads.
				rasterizer.release();
			}
		}

		for (FloatRectangle fr : rects) {
			builder.addPath(PathNode.ofRectPath(fr));
		}

		return builder;
	}

	/**
	 * Rasterises a shape into a list of pixel-aligned rectangles.
	 */
	static final class Rasterizer
	{
		final class Span {
			int start, end;

			Span(int start, int end) {
				this.start = start;
				this.end = end;
			}
			
			/**
			 * end is inclusive, so a span from 3 to 5 covers three pixels.
			 */
			final int length() { return end - start + 1; }
		}
		
		private Shape shape;
		private BufferedImage mask;
		private Rectangle bounds;
		private float scale = 1;
		private List<Rectangle> rects = new ArrayList<Rectangle>();
		private List<Rectangle> previousRuns = new ArrayList<Rectangle>();

		public Rasterizer(Shape shape) {
			this.shape = shape;
			this.bounds = shape.getBounds();

			double pixels = bounds.getWidth() * bounds.getHeight();

			// Both sides shrink by the square root of the overflow ratio so the pixel count fits
			// in an int; bounds of 100000 by 100000 give 1e10 pixels, a scale of about 0.4634 and
			// a mask of about 46340 by 46340.
			if (pixels > Integer.MAX_VALUE)
				scale = (float) Math.sqrt(Integer.MAX_VALUE / pixels);

			mask = new BufferedImage((int) (bounds.width * scale), (int) (bounds.height * scale), BufferedImage.TYPE_BYTE_BINARY);

			try {
				paintMask();
			} catch (OutOfMemoryError e) {
				release();
				throw e;
			}
		}

		private void paintMask()
		{
			Graphics2D g = mask.createGraphics();

			try {
				// The translation applies first and the scale second, so the shape's top-left
				// bound lands on mask pixel 0,0.
				AffineTransform translate = AffineTransform.getScaleInstance(scale, scale);
				translate.translate(-bounds.x, -bounds.y);

				g.setTransform(translate);
				g.setColor(Color.WHITE);
				g.fill(shape);
			} finally {
				g.dispose();
			}

			WritableRaster mask = this.mask.getRaster();

			int h = this.mask.getHeight(),
				w = this.mask.getWidth();

			int[] buf = new int[w];

			try {
				for (int y = 0; y < h; ++y) {
					mask.getPixels(0, y, w, 1, buf);

					List<Span> currentRuns = new ArrayList<Span>();

					for (int x = 0; x < w; ++x) {
						// Skips unset pixels up to the start of the next run.
						for (; x < w && buf[x] == 0; ++x)
							;

						if (x < w) {
							int start = x;
							boolean found = false;

							for (x++; x < w; ++x) {
								if (buf[x] == 0) {
									found = true;
									break;
								}
							}

							if (found) {
								currentRuns.add(new Span(start, x));
							} else {
								// A run that reaches the right edge ends at w - 1, and the scan of
								// this row stops there.
								currentRuns.add(new Span(start, w - 1));
								break;
							}
						}
					}

					if (currentRuns.isEmpty()) {
						rects.addAll(previousRuns);
					} else {
						// i indexes the runs still open from earlier rows, and j indexes this
						// row's spans.
						int i = 0, j = 0, jSize = currentRuns.size();

						// previousRuns grows and shrinks inside the loop
						while (i < previousRuns.size()) {
							List<Rectangle> collection;

							// Once this row's spans are used up, each remaining open run moves to
							// the output and is removed.
							if (j >= jSize) {
								rects.add(previousRuns.get(i));
								collection = previousRuns;
							} else {
								Span span = currentRuns.get(j);
								Rectangle prevRun = previousRuns.get(i);

								// A span that matches the open run at i in start and width adds
								// one row to that run. A span that differs in the tested ways gets
								// a new one-row run inserted at i. Any other case moves the run to
								// the output.
								if ((span.start >= prevRun.x) || (span.end < prevRun.x && !(span.end >= prevRun.getMaxX()))) {
									if (prevRun.x < span.start) {
										// insert a run for this span before the current run
										previousRuns.add(i, new Rectangle(span.start, y, span.length(), 1));
										++j;
										continue;
									} else if (prevRun.x > span.start) {
										// insert a run for this span and move past it
										previousRuns.add(i, new Rectangle(span.start, y, span.length(), 1));
										++i;
										++j;
										continue;
									} else if (prevRun.x == span.start && prevRun.width == span.length()) {
										// increase height of current run
										++prevRun.height;
										++j;
										++i;
										continue;
									} else {
										// stop scanning run
										rects.add(prevRun);
										collection = previousRuns;
									}
								} else {
									// stop scanning run
									rects.add(prevRun);
									collection = previousRuns;
								}
							}

							// Removing at i without advancing i brings the next open run into
							// position i.
							collection.remove(i);
						}

						// Spans left over after the merge loop start new one-row runs.
						for (; j < jSize; ++j) {
							Span span = currentRuns.get(j);
							previousRuns.add(new Rectangle(span.start, y, span.length(), 1));
						}
					}

					currentRuns.clear();
				}

				// Runs still open after the last row are added to the output.
				rects.addAll(previousRuns);
			} finally {
				previousRuns.clear();
			}
		}

		public final FloatRectangle[] toRectangles() {
			FloatRectangle[] rectangles = new FloatRectangle[rects.size()];

			int x = bounds.x, y = bounds.y;

			for (int i = 0; i < rectangles.length; ++i) {
				Rectangle rect = rects.get(i);

				// Dividing by scale undoes the mask scaling, and adding the bounds origin restores
				// position; with scale 1 and bounds at 10,20, a mask rectangle at 3,0 of size 2 by
				// 1 becomes 13,20 of size 2 by 1.
				rectangles[i] = new FloatRectangle(
					x + rect.x / scale,
					y + rect.y / scale,
					rect.width / scale, 
					rect.height / scale 
				);
			}

			return rectangles;
		}

		public final void release() {
			mask = null;
			
			if(rects != null) rects.clear();
			rects = null;
			previousRuns = null;
			bounds = null;
			shape = null;
		}
	}
	
	private static final int REGION_MAGIC = 32;


	/**
	 * Reads a {@link Region} from a binary stream.
	 *
	 * <p>Format:</p>
	 * <pre>
	 *   [u4] magic (32)
	 *   [u4] version (1)
	 *   [u4] rectCount
	 *   [u4] (unused)
	 *   [rect bounds: s4 x4] (unused)
	 *   repeat rectCount times:
	 *     [rect: s4 x4]
	 * </pre>
	 */
	public static Region readRegion(BinaryReader reader)
	{
		long magic = reader.readUInt32();
		if(assertionsDisabled || magic == (REGION_MAGIC)) {
			long version = reader.readUInt32();
			
			if(assertionsDisabled || version == 1)
			{
				long rectCount = reader.readUInt32();
				
				// The fourth header word and the bounds rectangle are read only to move past them.
				reader.readUInt32(); // unused
	
				toRect(reader); // bounds, unused
				GlyphPath gpsPathGeometry = new GlyphPath();
	
				for(rectCount = TypeUtil.convert(rectCount, 10); rectCount > 0; --rectCount) {
					// Each pass reads one rectangle and appends it to the path.
					FloatRectangle rect = toRect(reader);
					gpsPathGeometry.appendRectangle(rect);
				}
	
				return new Region(gpsPathGeometry);
			}
			else if(!assertionsDisabled) 
			{
				throw new AssertionError();
			}
		} 
		else if(!assertionsDisabled) 
		{
			throw new AssertionError();
		}

		return null;
	}
}
