/*
 * Turns the shape held by a ShapeContext into stroke geometry, built once in the constructor and
 * returned by getGeometry. collectSubpaths rejects shapes with non-finite coordinates, then splits
 * the shape into subpaths and passes each non-empty one to buildTriplet. buildTriplet flattens the
 * subpath, creates join handlers from the pen stroke, and feeds the path through an optional
 * dasher into a PathStroker. The stroker writes the outline and both caps into three separate
 * builders, each viewed through the context transform.
 */
package app.graphics.stroke;

import app.exceptions.PathShape;
import app.graphics.geom.GlyphPath;
import app.graphics.geometry.PenStroke;
import app.graphics.stroke2.PathStroker;
import app.path.model.PathPieces;
import app.path.shapes.ShapeCollector;
import app.path.shapes.ShapeTriplet;
import app.scene.filter.ArcRenderer;
import app.scene.filter.NodeHandler;
import app.scene.filter.NullRenderer;
import app.scene.filter.RangeFilter;
import app.scene.filter.SegmentRenderer;
import lib.common.internal.affine.TransformUtil;
import app.dashing.DashCollector;
import app.dashing.DashFactory;
import lib.common.internal.pathalignment.Deformation;
import lib.common.internal.pathalignment.PathTransforms;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StrokePathBuilder {
	private ShapeContext stroke;
	private final ShapeCollector geometry;

	public StrokePathBuilder(ShapeContext stroke) {
		this.stroke = stroke;
		// Geometry is built eagerly, so the context must be fully set up before construction.
		geometry = collectSubpaths();
	}

	/**
	 * Line join values 0 to 3 each select one handler, and any other value throws
	 * EnumArgumentException; only value 2 uses the offsets.
	 */
	private static NodeHandler createJoin(PenStroke stroke, float offset0, float offset1) {
		int line_join = stroke.getLineJoin();
		switch (line_join) {
			case 0: {
				return new ArcRenderer(stroke);
			}
			case 1: {
				return new NullRenderer();
			}
			case 2: {
				AffineTransform dst = stroke.getTransform().copy().getTransform();
				return new SegmentRenderer(offset0, offset1, dst);
			}
			case 3: {
				return new RangeFilter(stroke);
			}
		}
		throw new PathShape.EnumArgumentException("LineJoin");
	}

	private PathSink wrapOutput(PathBuilder sink) {
		return TransformUtil.wrap(stroke.getTransform(), sink);
	}

	private ShapeTriplet buildTriplet(GlyphPath path) {
		PenStroke penStroke = stroke.getScale().getPenStroke();
		// Captured before the custom caps below can change the pen stroke; the finally block
		// applies it back even when stroking throws.
		PathLinkState beforeState = new PathLinkState(penStroke);
		ShapeTriplet triplet;
		try {
			double det = stroke.getTransform().getDeterminant();
			double s = Math.sqrt(Math.abs(det));
			// A zero determinant would make the tolerance infinite, so s falls back to 1: det 4
			// gives s 2 and flatness 0.125, while det 0 gives 0.25.
			if (s == 0.0) {
				s = 1;
			}
			// Flatten with a tolerance scaled to the transform
			float flatness = (float) (0.25 / s);
			path.flattenPath(null, flatness);
			app.path.model.PathBuilder pathBuilder = new app.path.model.PathBuilder(stroke.getScale());
			PathPieces pathPieces = pathBuilder.buildPath(path);
			// A cap value of 255 takes its custom cap from the path pieces; the start cap comes
			// from their end style and the end cap from their start style.
			if (penStroke.getStartCap() == 255 &&
					pathPieces.getEndStyle() != null) {
				penStroke.setCustomStartCap(pathPieces.getEndStyle());
			}
			if (penStroke.getEndCap() == 255 &&
					pathPieces.getStartStyle() != null) {
				penStroke.setCustomEndCap(pathPieces.getStartStyle());
			}
			boolean isClosed = path.hasClosedSubpath();
			// The outline and each cap get their own builder, so they come out as separate shapes
			// in the triplet.
			PathBuilder outlineTarget = new PathBuilder();
			PathSink outlineOutput = wrapOutput(outlineTarget);
			PathBuilder capStartTarget = new PathBuilder();
			PathSink capStart = wrapOutput(capStartTarget);
			PathBuilder capEndTarget = new PathBuilder();
			PathSink capEnd = wrapOutput(capEndTarget);
			StrokeOutlineSink outline = new StrokeOutlineSink(stroke, path, isClosed, pathPieces, capStart, capEnd, outlineOutput);
			Deformation joint = PathTransforms.createShape(stroke.getScale(), path);
			List<Deformation> jointParts = joint.isChained() ? joint.getParts() : Collections.singletonList(joint);

			PenStroke dashStroke = stroke.getScale().getPenStroke();

			float hw = dashStroke.getWidth() / 2;
			List<NodeHandler> handlers;
			// One handler is made for each even-indexed pair of entries, and an odd trailing entry
			// is ignored. Each offset is |0.5 - v| * 2 * hw, so with width 4 (hw 2) an entry of
			// 0.25 gives 1 and an entry of 0 gives the full half width, 2.
			if (PathTransforms.hasDashPattern(dashStroke)) {
				handlers = new ArrayList<>();
				float[] dashArray = dashStroke.getCompoundArray();
				int dashLength = dashArray.length;
				for (int i = 0; i < dashLength - 1; i++) {
					if (i % 2 == 0) {
						float offset0 = dashArray[i];
						float offset1 = dashArray[i + 1];
						float off0 = Math.abs(0.5f - offset0) * 2.0f * hw;
						float off1 = Math.abs(0.5f - offset1) * 2.0f * hw;
						NodeHandler handler = createJoin(dashStroke, off0, off1);
						handlers.add(handler);
					}
				}
			} else {
				NodeHandler handler = createJoin(dashStroke, hw, hw);
				handlers = Arrays.asList(handler);
			}
			PathStroker stroker = new PathStroker(stroke.getScale(), stroke.isFilled(), outlineOutput, outline, jointParts, handlers);
			DashCollector dasher = DashFactory.create(stroke.getScale().getPenStroke(), path, stroker);
			PathSink output;
			// DashFactory may return null, and then segments go straight to the stroker.
			if (dasher != null) {
				output = dasher;
			} else {
				output = stroker;
			}
			PathIterators.feedPathRef(pathPieces.getPath(), output);
			triplet = new ShapeTriplet();
			triplet.secondary = outlineTarget.getShape();
			triplet.tertiary = capStartTarget.getShape();
			triplet.primary = capEndTarget.getShape();

		} finally {
			beforeState.applyLinks(penStroke);

		}
		return triplet;
	}

	private static boolean isFinite(float v) {
		if (Float.isNaN(v)) {
			return false;
		}
		if (Float.isInfinite(v)) {
			return false;
		}
		return true;
	}

	private ShapeCollector collectSubpaths() {
		Shape shape = stroke.getShape();
		boolean isValid = true;
		float[] coords = new float[6];
		PathIterator it = shape.getPathIterator(null);
		// Reject shapes that contain non-finite coordinates
		while (!it.isDone()) {
			int type = it.currentSegment(coords);
			// The PathIterator types fall through, from cubic (3) to quad (2) to move and line (0,
			// 1), so every point a segment uses is checked. A failed check breaks out of the
			// switch, and the break after it leaves the loop.
			switch (type) {
				case 3: {
					if (!isFinite(coords[4]) || !isFinite(coords[5])) {
						isValid = false;
						break;
					}
				}
				case 2: {
					if (!isFinite(coords[2]) || !isFinite(coords[3])) {
						isValid = false;
						break;
					}
				}
				case 0:
				case 1: {
					if (!isFinite(coords[0]) || !isFinite(coords[1])) {
						isValid = false;
						break;
					}
				}
				default: {
					if (!isValid) {
						break;
					}
					it.next();
					continue;
				}
			}
			break;
		}
		if (!isValid) {
			return new ShapeCollector();
		}
		GlyphPath path = GlyphPath.fromShape(stroke.getShape());
		GlyphPath[] paths = path.getSubpaths(false);
		ShapeCollector collector = new ShapeCollector();
		for (GlyphPath p : paths) {
			// Empty subpaths are skipped, so they add nothing to the collector.
			if (p.getPath().getPathIterator(null).isDone()) {
				continue;
			}
			ShapeTriplet triplet = buildTriplet(p);
			collector.addShape(triplet);
		}
		return collector;
	}

	public ShapeCollector getGeometry() {
		return geometry;
	}
}
