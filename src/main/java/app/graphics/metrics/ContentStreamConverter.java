/*
 * Converts a page's figures into one GlyphPath by walking every figure and, within it, every
 * visible shape, choosing how to append each shape by its runtime type. Curves, Bezier segments,
 * polylines and plain quads go straight into the shared result path. Labeled quads, unit squares,
 * squares and rectangles are first built in a temporary path, transformed in appendContent by a
 * matrix derived from their corners, then appended. Each figure begins with resetMoveNeeded and
 * ends with endPath when the figure is visible. On any failure the result path is disposed before
 * the error propagates.
 */
package app.graphics.metrics;

import lib.common.geometry.Path;
import lib.common.geometry.Point3;
import lib.common.geometry.PointPair;
import lib.common.geometry.Shape2;
import lib.common.geometry.ShapeGroup;
import app.dex.util.access.TypeUtil;
import app.graphics.geom.AffineMatrix;
import app.graphics.geom.GlyphPath;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.FontSpec;
import app.buffer.view.ArcBuilder;
import app.pair.Pair;
import app.geometry.shape.AbstractQuad;
import app.geometry.shape.BezierPath;
import app.geometry.shape.LabeledQuad;
import app.geometry.shape.Polyline;
import app.geometry.shape.Quad;
import app.geometry.shape.Rectangle2;
import app.geometry.shape.Square;
import app.geometry.shape.TensionCurve;
import app.geometry.shape.UnitSquare;
import app.chart.items.PdfUtil;

/**
 * <p>This class converts shape pages into glyph paths.</p>
 */
public final class ContentStreamConverter {

	/**
	 * A method to convert a page to a glyph path.
	 *
	 * @param page a page
	 * @return glyph path of the page, or null if the page is null
	 */

	public static GlyphPath convertPage(final Path page) {
		// A null page yields null rather than an empty path, so callers must check the result.
		if (page == null) {
			return null;
		}

		final GlyphPath glyphPath = new GlyphPath();

		try {
			// The winding rule is copied once for the whole page, so every figure shares it.
			glyphPath.setWindingRule(page.getWindingRule());

			final ShapeGroup[] figures = page.getFigures();

			for (final ShapeGroup figure : figures) {
				glyphPath.resetMoveNeeded();

				final Shape2[] shapes = figure.getShapes();

				for (final Shape2 shape : shapes) {
					// Only the shape's own visibility is checked here; the figure's visibility is
					// checked separately, after its shapes.
					if (!shape.isVisible()) {
						continue;
					}

					// The type checks form an else-if chain in a fixed order and the first match
					// wins. A shape that is an instance of several listed types takes only the
					// earliest branch, and a shape matching none adds nothing.
					if (TypeUtil.isInstance(shape, TensionCurve.class)) {
						final TensionCurve tensionCurve = TypeUtil.
								cast(shape, TensionCurve.class);

						// Closed curves are appended as closed curves and open ones are smoothed
						// through their points; both use the curve's tension.
						if (tensionCurve.isClosed()) {
							glyphPath.appendClosedCurves(PointArrays.toPoints(
											tensionCurve.getPoints()),
									tensionCurve.getTension());
						} else {
							glyphPath.smoothPoints(PointArrays.toPoints(
											tensionCurve.getPoints()),
									tensionCurve.getTension());
						}
					} else if (TypeUtil.isInstance(shape, BezierPath.class)) {
						final BezierPath curve = TypeUtil.cast(shape,
								BezierPath.class);

						final PointPair[] segments = curve.toSegments();

						for (final PointPair segment : segments) {
							// Segments that are Pairs carry two extra control points and become
							// cubic curves from getFirst through getFirst2 and getSecond2 to
							// getSecond. Any other segment becomes a straight line between its two
							// ends.
							if (TypeUtil.isInstance(segment, Pair.class)) {
								final Pair bz = TypeUtil.cast(segment, Pair.class);

								glyphPath.appendCubicCurve(PointArrays.toPoint(bz.getFirst()),
										PointArrays.toPoint(bz.getFirst2()), PointArrays.toPoint(bz.getSecond2()),
										PointArrays.toPoint(bz.getSecond()));
							} else {
								glyphPath.appendLineSegment(PointArrays.toPoint(segment.getFirst()),
										PointArrays.toPoint(segment.getSecond()));
							}
						}
					} else if (TypeUtil.isInstance(shape, Polyline.class)) {
						final Polyline polyline = TypeUtil.cast(shape,
								Polyline.class);

						if (polyline.isClosed()) {
							glyphPath.appendPolygonPoints(PointArrays.toPoints(
									polyline.getPoints()));
						} else {
							glyphPath.appendPolyline(PointArrays.toPoints(
									polyline.getPoints()));
						}
					} else if (TypeUtil.isInstance(shape, LabeledQuad.class)) {
						final LabeledQuad labeledQuad = TypeUtil.cast(shape,
								LabeledQuad.class);

						// Width and height come from the two cross values cast to float, and the
						// rectangle sits at the first corner's coordinates until appendContent
						// applies the corner matrix.
						final FloatRectangle floatRectangle = new FloatRectangle(
								labeledQuad.getFirstCorner().getX(),
								labeledQuad.getFirstCorner().getY(),
								(float) labeledQuad.crossFirstSecond(),
								(float) labeledQuad.crossFirstThird());

						final FontSpec fontSource = MetricsUtil.getMetrics(labeledQuad.getAnchor());

						// The nested try blocks release the temporary path first and the font
						// metrics second, on success and on failure alike.
						try {
							final GlyphPath path = new GlyphPath();

							try {
								path.appendTextInBounds(labeledQuad.getText(), fontSource.getFamily(), fontSource.getStyle(),
										fontSource.getSize(), floatRectangle, PdfUtil.buildWidget(labeledQuad.getStyle()));

								ContentStreamConverter.appendContent(path, labeledQuad);

								// The temporary path is copied into the result here and disposed
								// by the finally block right after.
								glyphPath.appendPath(path, true);
							} finally {
								path.dispose();
							}
						} finally {
							if (fontSource != null) {
								fontSource.dispose();
							}
						}
					} else if (TypeUtil.isInstance(shape, UnitSquare.class)) {
						final AbstractQuad square = TypeUtil.cast(shape,
								UnitSquare.class);

						final GlyphPath path = new GlyphPath();

						try {
							final FloatRectangle floatRectangle = new FloatRectangle(
									square.getFirstCorner().getX(),
									square.getFirstCorner().getY(),
									(float) square.crossFirstSecond(),
									(float) square.crossFirstThird());

							path.resetMoveNeeded();

							path.appendArcInRect(floatRectangle, 0.0f, 0.0f);

							ContentStreamConverter.appendContent(path, square);

							glyphPath.appendPath(path, true);
						} finally {
							path.dispose();
						}
					} else if (TypeUtil.isInstance(shape, Square.class)) {
						final AbstractQuad square = TypeUtil.cast(shape,
								Square.class);

						final GlyphPath path = new GlyphPath();

						try {
							path.setArcOutline(square.getFirstCorner().getX(),
									square.getFirstCorner().getY(),
									(float) square.crossFirstSecond(),
									(float) square.crossFirstThird(), 0.0f, 0.0f);

							ContentStreamConverter.appendContent(path, square);

							glyphPath.appendPath(path, true);
						} finally {
							path.dispose();
						}
					} else if (TypeUtil.isInstance(shape, Rectangle2.class)) {
						final AbstractQuad rectangle = TypeUtil.cast(shape,
								Rectangle2.class);

						final GlyphPath path = new GlyphPath();

						try {
							final FloatRectangle floatRectangle = new FloatRectangle(
									rectangle.getFirstCorner().getX(),
									rectangle.getFirstCorner().getY(),
									(float) rectangle.crossFirstSecond(),
									(float) rectangle.crossFirstThird());

							path.appendEllipseInRect(floatRectangle);

							ContentStreamConverter.appendContent(path, rectangle);

							glyphPath.appendPath(path, true);
						} finally {
							path.dispose();
						}
					} else if (TypeUtil.isInstance(shape, Quad.class)) {
						final AbstractQuad quad = TypeUtil.cast(shape,
								Quad.class);

						// Corners are passed in the order first, second, fourth, third, and no
						// corner matrix is applied, unlike the other quad branches.
						glyphPath.appendPolygonPoints(PointArrays.toPoints(new Point3[]
								{
										quad.getFirstCorner(), quad.getSecondCorner(),
										quad.getFourthCorner(), quad.getThirdCorner()
								}));
					}
				}

				// Shapes of a hidden figure have already been appended by this point; only endPath
				// is skipped for it.
				if (figure.isVisible()) {
					glyphPath.endPath();
				}
			}
		} catch (final Throwable e) {
			// The path is only released on failure; on success it is handed to the caller.
			glyphPath.dispose();
			// Rethrowing the caught Throwable keeps the original exception type for the caller.
			throw e;
		}

		return glyphPath;
	}

	// Transforms the path by the matrix built from the quad's first three corners.
	private static void appendContent(final GlyphPath glyphPath, final AbstractQuad labeledQuad) {
		// The matrix is disposed in a finally block even if the transform throws, and the null
		// check covers buildArc returning null.
		final AffineMatrix matrix = ArcBuilder.buildArc(labeledQuad.getFirstCorner(),
				labeledQuad.getSecondCorner(), labeledQuad.getThirdCorner());

		try {
			glyphPath.transform(matrix);
		} finally {
			if (matrix != null) {
				matrix.dispose();
			}
		}
	}
}
