/*
 * Rasterizes a vector path made of cubic Bézier contours into an 8-bit coverage mask sized to the
 * path's pixel bounds. The constructor splits the resource records into contours and turns each
 * pair of neighbouring knots into a cubic cell with coefficients and bounds. It then intersects
 * every pixel row and column of those bounds with the cells and stores the crossings in contour,
 * ordered by cell index plus curve position, and per pixel row in columnIndex. rasterize walks
 * consecutive crossings and shades each pixel and its neighbours by edge slope and sub-pixel
 * offset. It can also fill row gaps whose ends pass the even-odd isInside test. Path units become
 * pixels by dividing by scaleX and scaleY, and findIntersectingCells multiplies pixel coordinates
 * back.
 */
package app.geometry;

import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.Point3;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.array.Disposable2;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.mapping.GenericList;
import app.mapping.IntMap;
import app.mapping.SortedArrayDictionary;
import app.pair.Pair;
import records.BezierKnotRecord;
import records.LengthRecord;
import lib.common.resources.EntryListBox;

public class PathRasterizer {
	private static final int MaxBitmapDimension = 65535;
	private int imageWidth;
	private int imageHeight;

	// Splits the path records into closed contours; a length record starts a new contour.
	private static GenericList<Point2[][]> extractContours(EntryListBox vectorPathResource) {
		GenericList<Point2[][]> contours = new GenericList<>();
		GenericList<Point2[]> polyline = new GenericList<>();

		// Each knot record adds its point array; buildCells reads index 1 as the anchor and
		// indices 0 and 2 as the controls on either side. Records of any other type are skipped.
		for (var e : vectorPathResource.getEntries()) {
			BezierKnotRecord knt = TypeUtil.as(e, BezierKnotRecord.class);
			if (knt != null)
				polyline.add(knt.getPoints());
			else if (TypeUtil.isAssignable(e, LengthRecord.class))
				if (polyline.size() > 0) {
					contours.add(polyline.toArray(new Point2[0][]));
					polyline.clear();
				}
		}
		// The last polyline is added without a size check, so a record list that ends with a
		// length record yields one empty contour, for which buildCells makes no cells.
		contours.add(polyline.toArray(new Point2[0][]));
		return contours;
	}

	/**
	 * Returns, in pixel units, where the edge leaving contour point k ends, and reports through
	 * not_adjustable[0] whether the two-crossing case chose it. Two probe points from
	 * CubicGeometry.bezierPoint are tried in turn, and the first one isInside accepts is returned
	 * unchanged. Otherwise the crossings of the segment between the probes decide, and the chosen
	 * path-unit point is divided by the scales.
	 */
	private Point3 interpolateEdge(int k, Point3 pt, boolean[] not_adjustable) {
		Point3 pt_next = new Point3();

		// For the last index there is no successor, so the previous point is reflected through pt:
		// pt (10,10) after (8,9) gives (12,11). This needs at least two contour points.
		if (k == (contour.size() - 1)) {
			contour.getValuesView().get(k - 1).copyTo(pt_next);
			pt_next = new Point3(pt.getX() + (pt.getX() - pt_next.getX()),
					pt.getY() + (pt.getY() - pt_next.getY()));
		} else {
			contour.getValuesView().get(k + 1).copyTo(pt_next);
		}

		// Neighbour (x2, y2) and current point (x3, y3) are converted to pixel units, which is
		// what isInside and findIntersectingCells expect.
		double x2 = pt_next.getX() / scaleX;
		double y2 = pt_next.getY() / scaleY;
		var x3 = pt.getX() / scaleX;
		var y3 = pt.getY() / scaleY;
		var er = new Point3();
		var el = Point3.newOrigin().copy();
		var e1 = CubicGeometry.bezierPoint(x2, y2, x3, y3, 1, 1);
		e1.copyTo(er);
		var m10 = isInside(er.getX(), er.getY());

		if (m10)
			er.copyTo(pt_next);

		if (!m10) {
			var e2 = CubicGeometry.bezierPoint(x2, y2, x3, y3, 1, -1);
			e2.copyTo(el);
			var m20 = isInside(el.getX(), el.getY());

			if (m20)
				el.copyTo(pt_next);

			m10 = m10 || m20;
		}

		// Reset on every call, so only the two-crossing branch below can report true.
		not_adjustable[0] = false;

		if (!m10) {

			// Both probes failed the inside test, so the crossings of the segment joining them are
			// used instead.
			var ch = findIntersectingCells(er.getX(), er.getY(), el.getX(), el.getY());

			if (ch.size() == 1) {
				var it = ch.getEnumerator();
				// On failure the enumerator is disposed before the exception is rethrown; on
				// success it is disposed after the read.
				try {
					// Reads the single entry.
					it.hasNext();
					it.next().getValue().copyTo(pt_next);
				} catch (Throwable ex) {
					if (it instanceof Disposable2)
						it.dispose();
					throw ex;
				}
				it.dispose();
			} else if (ch.size() == 2) {
				double dd_max = 0;

				// Take the crossing farthest from the current point.
				var it = ch.getEnumerator();
				try {
					while (it.hasNext()) {
						var kv = it.next();
						// Manhattan distance, so of two crossings the one with the larger
						// |dx|+|dy| from pt wins.
						var dd = Maths.absFloat(kv.getValue().getX() - pt.getX())
								+ Maths.absFloat(kv.getValue().getY() - pt.getY());

						if (dd > dd_max) {
							kv.getValue().copyTo(pt_next);
							dd_max = dd;
						}
					}
				} finally {
					if (TypeUtil.isInstanceOf(it, Disposable2.class))
						it.dispose();
				}

				not_adjustable[0] = true;
			} else if (Maths.absDouble(x3 - x2) > 1.001 || Maths.absDouble(y3 - y2) > 1.001) {
				pt.copyTo(pt_next);
			}

			pt_next = new Point3((float) (pt_next.getX() / scaleX), (float) (pt_next.getY() / scaleY));
		}

		return pt_next;
	}

	/**
	 * Crossings of the pixel grid lines with the cells, in path units. Each key is a cell index
	 * plus a position along that cell, so iteration follows the path, and rasterize and
	 * interpolateEdge index it by position.
	 */
	private final SortedArrayDictionary<Double, Point3> contour;

	// Collects the crossings of the segment (x1, y1)-(x2, y2) with all curve cells, keyed by curve position.
	private IntMap<Double, Point3> findIntersectingCells(double x1, double y1, double x2, double y2) {

		// Arguments arrive in pixel units and are scaled to path units to match the cells.
		x1 *= scaleX;
		y1 *= scaleY;
		x2 *= scaleX;
		y2 *= scaleY;

		var ch = new IntMap<Double, Point3>();

		for (var i = 0; i < cells.length; i++) {
			var cs = cellBounds.lookup(cells[i]).copy();

			// The bounds test rejects most cells cheaply; exact curve intersection runs only when
			// an endpoint lies inside a cell's box or the segment crosses it.
			if (cs.contains((float) x1, (float) y1) || cs.contains((float) x2, (float) y2)
					|| CubicGeometry.segmentCrossesBox(cs.copy(), x1, y1, x2, y2)) {
				var t = cellXs[i];
				var o = cellYs[i];
				var crossings = CubicGeometry.curveIntersections(o, t, x1, y1, x2, y2).getEnumerator();

				try {
					while (crossings.hasNext()) {
						var entry = crossings.next();
						var pnt = entry.getValue().copy();
						// The cell index is added to the crossing key. A crossing at 0.25 in cell
						// 3 becomes 3.25, so the integer part names the cell while the crossing's
						// own key stays below 1.
						var row_off = entry.getKey() + i;
						ch.putEntry(row_off, pnt);
					}
				} finally {
					if (TypeUtil.isInstanceOf(crossings, Disposable2.class))
						crossings.dispose();
				}
			}
		}

		return ch;
	}

	/**
	 * Rectangle of each cell, keyed by the cell's Pair itself.
	 */
	private IntMap<Pair, FloatRectangle> cellBounds;
	private Pair[] cells;
	/**
	 * cellXs and cellYs hold per-axis cubic coefficients and are parallel to cells, so index i in
	 * all three arrays is the same cell.
	 */
	private double[][] cellXs;
	private double[][] cellYs;

	/**
	 * Builds one cubic cell per knot from the previous knot to it, wrapping to the last knot for
	 * the first, so every contour closes. It also returns the union of all cell bounds in pixel
	 * units through imageBounds[0]. Callers must set scaleX and scaleY first.
	 */
	private void buildCells(GenericList<Point2[][]> paths, FloatRectangle[] imageBounds) {
		cellBounds = new IntMap<>();
		var ls_p = new GenericList<Pair>();
		var ls_x = new GenericList<double[]>();
		var ls_y = new GenericList<double[]>();
		// Starts as an inverted rectangle so that the first union takes the first cell's bounds.
		imageBounds[0] = new FloatRectangle(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);

		var it = paths.iterator();
		try {
			while (it.hasNext()) {
				var par = it.next();
				for (var k = 0; k < par.length; k++) {
					Point2[] pt_b;

					if (k == 0)
						pt_b = par[par.length - 1];
					else
						pt_b = par[k - 1];

					var pt_a = par[k];
					// Control points in curve order: previous anchor, its outgoing control, this
					// knot's incoming control, this anchor.
					var pq = new Pair(Point2.of(new Point2(pt_b[1].getX(), pt_b[1].getY())).copy(),
							Point2.of(new Point2(pt_b[2].getX(), pt_b[2].getY())).copy(),
							Point2.of(new Point2(pt_a[0].getX(), pt_a[0].getY())).copy(),
							Point2.of(new Point2(pt_a[1].getX(), pt_a[1].getY())).copy());
					ls_p.add(pq);
					ls_x.add(CubicGeometry.cubicCoefficients(pq.getFirst().getX(), pq.getFirst2().getX(),
							pq.getSecond2().getX(), pq.getSecond().getX()));
					ls_y.add(CubicGeometry.cubicCoefficients(pq.getFirst().getY(), pq.getFirst2().getY(),
							pq.getSecond2().getY(), pq.getSecond().getY()));
					var lo = Maths.minFloat(pq.getFirst().getY(), Maths.minFloat(pq.getFirst2().getY(),
							Maths.minFloat(pq.getSecond2().getY(), pq.getSecond().getY())));
					var hi = Maths.maxFloat(pq.getFirst().getY(), Maths.maxFloat(pq.getFirst2().getY(),
							Maths.maxFloat(pq.getSecond2().getY(), pq.getSecond().getY())));
					var le = Maths.minFloat(pq.getFirst().getX(), Maths.minFloat(pq.getFirst2().getX(),
							Maths.minFloat(pq.getSecond2().getX(), pq.getSecond().getX())));
					var ri = Maths.maxFloat(pq.getFirst().getX(), Maths.maxFloat(pq.getFirst2().getX(),
							Maths.maxFloat(pq.getSecond2().getX(), pq.getSecond().getX())));
					// The box spans the extremes of the four control points, and the convex hull
					// property of Bézier curves puts the whole curve inside it.
					cellBounds.putEntry(pq, new FloatRectangle(lo, le, hi - lo, ri - le).copy());
					FloatRectangle.union(imageBounds[0].copy(), cellBounds.lookup(pq).copy()).copyTo(imageBounds[0]);
				}
			}
		} finally {
			if (TypeUtil.isInstanceOf(it, Disposable2.class))
				it.dispose();
		}

		cells = ls_p.toArray(new Pair[0]);
		cellXs = ls_x.toArray(new double[0][]);
		cellYs = ls_y.toArray(new double[0][]);
		// Rounded half-even to pixel units: a left edge of 1,310,700 path units with scaleX 65535
		// becomes 20.
		imageBounds[0] = new FloatRectangle((float) Maths.roundHalfEven(imageBounds[0].getLeft() / scaleX),
				(float) Maths.roundHalfEven(imageBounds[0].getTop() / scaleY),
				(float) Maths.roundHalfEven(imageBounds[0].getWidth() / scaleX),
				(float) Maths.roundHalfEven(imageBounds[0].getHeight() / scaleY));
	}

	/**
	 * Path units per pixel along each axis, set once in the constructor.
	 */
	private double scaleX;
	private double scaleY;

	/**
	 * Maps a pixel row to its columns in ascending order, each holding the contour key of a
	 * crossing that fell in that pixel; the fill pass of rasterize walks it.
	 */
	private final IntMap<Integer, SortedArrayDictionary<Integer, Double>> columnIndex;

	/**
	 * Rebuilds contour and columnIndex from the scanline crossings and sets clipBounds to the
	 * inclusive pixel extent of all crossings.
	 */
	private void indexClipCells(FloatRectangle out_image_bounds) {
		var cv = buildScanlineIndex(out_image_bounds.copy());
		contour.clear();
		columnIndex.clear();

		var rows = cv.getEnumerator();
		var yMax = Integer.MIN_VALUE;
		var xMin = Integer.MAX_VALUE;
		var yMin = Integer.MAX_VALUE;
		int x_l = -1, y_l = -1;
		var xMax = Integer.MIN_VALUE;

		try {
			while (rows.hasNext()) {
				var points = rows.next().getValue().iterator();
				try {
					while (points.hasNext()) {
						var cl = points.next();
						// Every crossing goes into contour, including those skipped below for
						// columnIndex.
						contour.add(cl.getKey(), cl.getValue().copy());

						var i = TypeUtil.castToInt(Maths.roundHalfEven(cl.getValue().getX() / scaleX));
						var j = TypeUtil.castToInt(Maths.roundHalfEven(cl.getValue().getY() / scaleY));

						// A crossing in the same pixel as the one just indexed changes neither
						// extents nor columnIndex.
						if (i == x_l && j == y_l)
							continue;

						if (i < xMin)
							xMin = i;

						if (j < yMin)
							yMin = j;

						if (i > xMax)
							xMax = i;

						if (j > yMax)
							yMax = j;

						SortedArrayDictionary<Integer, Double>[] found = new SortedArrayDictionary[]{null};
						var missing = !columnIndex.tryGet(j, found);
						var col = found[0];

						if (missing) {
							col = new SortedArrayDictionary<>();
							columnIndex.putEntry(j, col);
						}

						col.putEntry(i, cl.getKey());
						y_l = j;
						x_l = i;
					}
				} finally {
					if (TypeUtil.isInstanceOf(points, Disposable2.class))
						points.dispose();
				}
			}
		} finally {
			if (TypeUtil.isInstanceOf(rows, Disposable2.class))
				rows.dispose();
		}

		// Extents are inclusive: columns 20 through 30 give width 11.
		clipBounds = new IntRectangle(xMin, yMin, xMax - xMin + 1, yMax - yMin + 1).copy();
	}

	private static final int maxImageSize = 65535;

	/**
	 * The order matters: the scales must exist before buildCells divides by them, and the cells
	 * must exist before indexClipCells intersects them.
	 */
	public PathRasterizer(EntryListBox vectorPathResource, int imageWidth, int imageHeight) {
		this.columnIndex = new IntMap<>();
		this.contour = new SortedArrayDictionary<>();

		if (vectorPathResource == null)
			throw new ArgumentNullException("Argument 'vectorPathResource' must be not NULL.");

		// Both sizes must be between 1 and maxImageSize inclusive.
		if (imageWidth <= 0 || imageHeight <= 0 || imageWidth > maxImageSize || imageHeight > maxImageSize)
			throw new ArgumentOutOfRangeException(
					SystemStrings.formatString("Argument 'imageWidth' and 'imageHeight' must be between 0 and {0}.",
							maxImageSize));

		this.vectorPath = vectorPathResource;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		// Width 257 gives 65535 × 256 / 256 = 65535 path units per pixel, so the last pixel column
		// 256 sits at 16,776,960.
		this.scaleX = MaxBitmapDimension * 256.0 / (imageWidth - 1);
		this.scaleY = MaxBitmapDimension * 256.0 / (imageHeight - 1);
		var r = extractContours(vectorPathResource);
		var x = new FloatRectangle();
		// A one-element array lets buildCells hand back the image bounds.
		var r1 = new FloatRectangle[]{x};
		buildCells(r, r1);
		r1[0].copyTo(x);
		indexClipCells(x.copy());
	}

	/**
	 * Returns how far the anti-aliased share reaches in the direction of l, from 0 to 1 because
	 * half-even rounding moves x by at most 0.5. For x = 3.2 it gives 0.3 when l > 0 and 0.7 when
	 * l < 0; when l is 0 it returns 0.
	 */
	private static double computeRoundingDelta(double x, double l) {
		var t = 0.0;

		if (l > 0)
			t = Maths.roundHalfEven(x) - x + 0.5;
		else if (l < 0)
			t = x - Maths.roundHalfEven(x) + 0.5;

		return t;
	}

	private final EntryListBox vectorPath;

	private void blendPixel(byte[] bitMap, int x1, int y1, double shade) {
		// Coordinates are relative to the clip origin; pixels outside the clip rectangle are
		// ignored.
		if (x1 < 0 || y1 < 0 || x1 >= getClipBounds().getWidth() || y1 >= getClipBounds().getHeight())
			return;

		// Rounded and clamped to a byte range, so 300.4 becomes 255 and -3 becomes 0.
		var op = Maths.roundHalfEven(shade);

		if (op < 0)
			op = 0;

		if (op > 255)
			op = 255;

		var b = bitMap;
		var x = x1;
		var y = y1;
		// Row-major layout with the clip width as stride.
		var index = y * getClipBounds().getWidth() + x;

		// Empty pixels only take values of at least 10; set pixels are always overwritten.
		if ((b[index] & 0xff) != 0)
			b[index] = TypeUtil.toByte(op);
		else if (op >= 10)
			b[index] = TypeUtil.toByte(op);
	}

	// Groups the crossings of the path with every pixel row and column by curve cell.
	private IntMap<Integer, SortedArrayDictionary<Double, Point3>> buildScanlineIndex(
			FloatRectangle out_image_bounds) {
		// Casts a horizontal segment across the full image width for each pixel row of the bounds,
		// then a vertical one for each column, and groups the crossings by cell index. Each group
		// is sorted by key. Cell start and end points are then added where a group's first or last
		// crossing meets them.
		var mask_height = imageHeight;
		var mask_width = imageWidth;
		var column = new IntMap<Integer, SortedArrayDictionary<Double, Point3>>();

		for (var y = TypeUtil.floatToInt(out_image_bounds.getTop()); y < (out_image_bounds.getTop()
				+ out_image_bounds.getHeight()); y++) {

			var row = findIntersectingCells(0, y, mask_width, y).getEnumerator();

			try {
				while (row.hasNext()) {
					var cs = row.next();
					// Truncating the combined key recovers the cell index added in
					// findIntersectingCells.
					var ix = TypeUtil.castToInt(cs.getKey());
					SortedArrayDictionary<Double, Point3>[] found = new SortedArrayDictionary[]{null};
					var missing = !column.tryGet(ix, found);
					var r = found[0];

					if (missing) {
						r = new SortedArrayDictionary<>();
						column.putEntry(ix, r);
					}

					r.putEntry(cs.getKey(), cs.getValue().copy());
				}
			} finally {
				if (TypeUtil.isInstanceOf(row, Disposable2.class))
					row.dispose();
			}
		}

		for (var x = TypeUtil.floatToInt(out_image_bounds.getLeft()); x < (out_image_bounds.getLeft()
				+ out_image_bounds.getWidth()); x++) {

			var col = findIntersectingCells(x, 0, x, mask_height).getEnumerator();

			try {
				while (col.hasNext()) {
					var cs = col.next();
					var ix = TypeUtil.castToInt(cs.getKey());
					SortedArrayDictionary<Double, Point3>[] found = new SortedArrayDictionary[]{null};
					var missing = !column.tryGet(ix, found);
					var r = found[0];

					if (missing) {
						r = new SortedArrayDictionary<>();
						column.putEntry(ix, r);
					}

					r.putEntry(cs.getKey(), cs.getValue().copy());
				}
			} finally {
				if (TypeUtil.isInstanceOf(col, Disposable2.class))
					col.dispose();
			}
		}

		// Key just below the next cell index, so a cell's end point sorts after its crossings.
		var tx = 1.0 - Maths.power(0.1, 15.0);

		// A cell's start point goes in at key index, ahead of all its crossings, when its first
		// crossing matches the start under CubicGeometry.isZero. The end point is added the same
		// way from the last crossing.
		for (var index = 0; index < cells.length; index++) {
			SortedArrayDictionary<Double, Point3>[] found = new SortedArrayDictionary[]{null};
			var missing = !column.tryGet(index, found);
			var ev = found[0];

			if (!missing) {
				var p0 = ((Point3) ev.lookup(ev.getKeysView().get(0))).copy();
				var p1 = ((Point3) ev.lookup(ev.getKeysView().get(ev.size() - 1))).copy();

				if (CubicGeometry.isZero(p0.getX(), cells[index].getFirst().getY())
						|| CubicGeometry.isZero(p0.getY(), cells[index].getFirst().getX())) {
					ev.putEntry((double) index, new Point3(cells[index].getFirst().getY(),
							cells[index].getFirst().getX()));
				}

				if (CubicGeometry.isZero(p1.getX(), cells[index].getSecond().getY())
						|| CubicGeometry.isZero(p1.getY(), cells[index].getSecond().getX())) {
					ev.putEntry(index + tx, new Point3(cells[index].getSecond().getY(),
							cells[index].getSecond().getX()));
				}
			}
		}

		return column;
	}

	/**
	 * Stays an empty rectangle until indexClipCells runs in the constructor.
	 */
	private IntRectangle clipBounds = new IntRectangle();

	public final IntRectangle getClipBounds() {
		return clipBounds.copy();
	}

	/**
	 * Returns one byte per pixel of the clip rectangle, row-major, with 0 for empty. Each contour
	 * point is joined to its successor, the last to the first, and its pixel is shaded.
	 */
	public final byte[] rasterize(boolean fill_inside) {
		var imageData = new byte[getClipBounds().getWidth() * getClipBounds().getHeight()];
		var k = contour.getKeysView().size();

		for (var c = 0; c < k; c++) {
			Double key0, key1;

			key0 = contour.getKeysView().get(c);

			if (c == (k - 1))
				key1 = contour.getKeysView().get(0);
			else
				key1 = contour.getKeysView().get(c + 1);

			var p0 = ((Point3) contour.lookup(key0)).copy();
			var p1 = ((Point3) contour.lookup(key1)).copy();

			var x0 = p0.getX() / scaleX;
			var y0 = p0.getY() / scaleY;
			var x1 = p1.getX() / scaleX;
			var y1 = p1.getY() / scaleY;
			var rx0 = Maths.roundHalfEven(x0);
			var ry0 = Maths.roundHalfEven(y0);

			// When CubicGeometry.isZero holds for the x pair or the y pair, the start pixel is set
			// fully and no anti-aliasing is done.
			if (CubicGeometry.isZero(x0, x1) || CubicGeometry.isZero(y0, y1)) {

				blendPixel(imageData, TypeUtil.castToInt(rx0 - getClipBounds().getMinX()),
						TypeUtil.castToInt(ry0 - getClipBounds().getMinY()), 255.0);
				continue;
			}

			var e = new Point3();
			var r_e = new Point3[]{e};
			double e_x;
			double e_y;

			var startPoint = p0.copy();
			var ix0 = startPoint.getX() / scaleX;
			var iy0 = startPoint.getY() / scaleY;

			boolean[] m20 = {false};
			// c is the position in contour, the same index interpolateEdge reads as k.
			var t = interpolateEdge(c, startPoint.copy(), m20);

			t.copyTo(r_e[0]);

			e_x = r_e[0].getX() - ix0;
			e_y = r_e[0].getY() - iy0;

			double[] c1 = {0.0};
			double[] c2 = {0.0};

			// Split the coverage between the two axes by the edge's slope.
			if (Maths.absDouble(e_y) > Maths.absDouble(e_x)) {
				// For e_x = 1 and e_y = 4 this gives c1 = 0.125 and c2 = 0.875.
				c1[0] = Maths.absDouble(Maths.absDouble(e_x) / Maths.absDouble(e_y)) / 2.0;
				c2[0] = 1.0 - c1[0];
			} else if (Maths.absDouble(e_y) < Maths.absDouble(e_x)) {
				c2[0] = Maths.absDouble(Maths.absDouble(e_y) / Maths.absDouble(e_x)) / 2.0;
				c1[0] = 1.0 - c2[0];
			} else {
				c1[0] = 0.5;
				c2[0] = 0.5;
			}

			var t1 = c1[0];
			var t2 = c2[0];

			double dx, dy;

			// A two-crossing result uses raw distances, and e is cleared so no neighbour pixels
			// are written.
			if (m20[0]) {
				dx = Maths.absDouble(e_x);
				dy = Maths.absDouble(e_y);
				Point3.newOrigin().copyTo(r_e[0]);
			} else {
				// For ix0 = 3.2, e_x = 1 and iy0 = 5.7, e_y = 4 this gives dx = 0.3 and dy = 0.8.
				dx = computeRoundingDelta(ix0, e_x);
				dy = computeRoundingDelta(iy0, e_y);
			}

			// With the numbers above: 0.3·0.125·255 + 0.8·0.875·255 ≈ 188. The byte cast wraps
			// sums above 255, so 300 becomes 44 after masking.
			var b = (byte) TypeUtil.castToInt(dx * t1 * 255 + dy * t2 * 255);

			r_e[0].copyTo(e);

			var shade = b & 0xff;

			blendPixel(imageData, TypeUtil.castToInt(rx0 - getClipBounds().getMinX()),
					TypeUtil.castToInt(ry0 - getClipBounds().getMinY()), shade);

			// The complement, 67 for shade 188, goes to the pixel beside the start in the
			// direction of the edge end along each axis where the rounded end differs.
			if (!e.isZero()) {
				var ox = Maths.roundHalfEven(e.getX());
				var oy = Maths.roundHalfEven(e.getY());

				if (!CubicGeometry.isZero(ox, rx0))
					blendPixel(imageData, TypeUtil.castToInt(ox - getClipBounds().getMinX()),
							TypeUtil.castToInt(ry0 - getClipBounds().getMinY()), 255 - shade);

				if (!CubicGeometry.isZero(oy, ry0))
					blendPixel(imageData, TypeUtil.castToInt(rx0 - getClipBounds().getMinX()),
							TypeUtil.castToInt(oy - getClipBounds().getMinY()), 255 - shade);
			}

		}

		if (fill_inside) {
			// Fill the gaps between outline pixels of a row when both gap ends lie inside the path.
			var rows = columnIndex.getEnumerator();
			try {
				while (rows.hasNext()) {
					var j = rows.next();
					int y = j.getKey();
					var m = -1;
					var pixels = j.getValue().iterator();
					try {
						while (pixels.hasNext()) {
							int x = pixels.next().getKey();

							// Columns 4 and 9 form a gap. The test runs at 5 and 8, and pixels 5
							// through 8 are filled only if both are inside.
							if (m >= 0 && (x - m) > 1) {
								m++;
								var iy = (double) y;

								if (isInside(m, iy) && isInside(x - 1, iy)) {
									for (; m < x; m++)
										blendPixel(imageData, m - getClipBounds().getMinX(),
												y - getClipBounds().getMinY(), 255.0);
								}
							}

							// m tracks the last outline column seen in this row, so a gap is
							// always measured from its nearest left neighbour.
							m = x;
						}
					} finally {
						if (TypeUtil.isInstanceOf(pixels, Disposable2.class))
							pixels.dispose();
					}
				}
			} finally {
				if (TypeUtil.isInstanceOf(rows, Disposable2.class))
					rows.dispose();
			}
		}

		return imageData;
	}

	// Even-odd test: counts crossings of a segment from a point outside the clip bounds to (x, y).
	public final boolean isInside(double x, double y) {
		var ch = findIntersectingCells(-getClipBounds().getWidth() / 2, -getClipBounds().getHeight(), x, y);

		// The second ray is cast only when the first gives an even count, so 3 crossings means
		// inside, 2 then 1 means inside, and 2 then 2 means outside.
		if (ch.size() % 2 != 1)
			ch = findIntersectingCells(-getClipBounds().getWidth(), -getClipBounds().getHeight() / 2, x, y);

		var count = ch.size();

		return count % 2 == 1;
	}
}
