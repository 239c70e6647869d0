/*
 * Draws a shape tree, starting from a canvas's base group, through a renderer, combining
 * transforms from parent to child as it recurses. render may first shift the root so the source
 * area starts at the origin, then calls renderNode on the root with no inherited matrix.
 * renderNode dispatches by node type: groups only pass a combined matrix down, glyph groups become
 * paths, text blocks become rotated labels and pictures become image draws. Nodes of any other
 * type are skipped.
 */
package packet.registry;

import app.arrays.dynamic.Maths;
import app.buffer.view.ModelConverter;
import app.buffer.view.ModelMapper;
import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;
import app.chart.model.Node2;
import app.chart.model.PathNode;
import app.chart.model.PictureShape;
import app.chart.model.TextBlock;
import app.dex.patch.context.ImageCropper;
import app.dex.util.access.TypeUtil;
import app.font.format.HashedEntryCache;
import app.graphics.emf.PathPainter;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;
import app.graphics.text.Matrix2;
import app.jpeg.convert.BaseMapOverlay;
import app.paint.convert.PaintConverter;
import codec.state.FontTable;
import lib.common.internal.dct.AbstractFrameCodec;
import lib.common.geometry.FontSpec;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Path;
import lib.common.geometry.Point2;
import lib.common.geometry.ScaledOperation;
import lib.common.geometry.StrokeStyle;
import ui.scroll.direction.ViewStateBase;

public class ShapeTreeRenderer {
	private final BaseMapOverlay canvas;
	private final ViewStateBase renderer;

	public ShapeTreeRenderer(BaseMapOverlay canvas, ViewStateBase renderer) {

		this.canvas = canvas;
		this.renderer = renderer;
	}

	/**
	 * accumulated is null when no ancestor set a transform. Each branch starts from a copy of the
	 * node's own transform or, if it has none, from a copy of the inherited one, so when both are
	 * null the node is drawn untransformed.
	 */
	private void renderNode(Node2 node, Matrix2 accumulated) {
		HyperlinkedShape group = TypeUtil.cast(node, HyperlinkedShape.class);

		if (group != null) {
			// the node's own transform followed by the inherited one
			Matrix2 combined = (group.getTransform() != null) ? group.getTransform().copy() : null;
			if (accumulated != null) {
				if (combined == null)
					combined = accumulated.copy();
				else
					combined.multiply(accumulated, 1);
			}
			// Children get combined, which stays null when neither this group nor any ancestor has
			// a transform.
			for (int i = 0; i < group.getChildCount(); i++)
				renderNode(group.getChild(i), combined);
			return;
		}
		GlyphGroup g = TypeUtil.cast(node, GlyphGroup.class);
		if (g != null) {
			Matrix2 matrix = (g.getTransform() != null) ? g.getTransform().copy() : null;
			if (accumulated != null) {
				if (matrix == null)
					matrix = accumulated.copy();
				else
					matrix.multiply(accumulated, 1);
			}
			StrokeStyle st = null;
			ScaledOperation pt = null;
			if (g.getSize() != null) {
				// Opacity is scaled by the matrix's A component, or by 1 when there is no matrix:
				// with A = 0.5, an opacity of 1.0 becomes 0.5.
				float fontAdj = (matrix != null) ? matrix.getA() : 1.0F;
				st = ModelMapper.toTextStyle(g.getSize());
				st.setOpacity(st.getOpacity() * fontAdj);
			}
			if (g.getStyle() != null)
				pt = PaintConverter.toPaint(g.getStyle());
			// The finally block disposes the paint even when path conversion or drawing throws.
			try {
				Path path = ModelConverter.convertRoot(g);
				if (matrix != null)
					path.visit(ModelMapper.toRasterModel(matrix));
				// Without a paint the path is replayed with the style alone; st is still null here
				// if the glyph group had no size.
				if (pt == null)
					this.renderer.replayFrame(st, path);
				else
					this.renderer.applyStroke(st, pt, path);
			} finally {
				if (pt != null)
					pt.dispose();
			}
			// path children are not rendered separately
			for (int j = 0; j < g.getChildCount(); j++) {
				// Non-path children are rendered with this glyph group's matrix as their inherited
				// transform.
				if (!TypeUtil.isInstance(g.getChild(j), PathNode.class))
					renderNode(g.getChild(j), matrix);
			}
			return;
		}
		TextBlock tb = TypeUtil.cast(node, TextBlock.class);
		if (tb != null) {
			Matrix2 m = (tb.getTransform() != null) ? tb.getTransform().copy() : null;
			if (accumulated != null) {
				if (m == null)
					m = accumulated.copy();
				else
					m.multiply(accumulated, 1);
			}
			float angleDeg = 0.0F;
			float pxPerPoint = 1.0F;
			if (m != null) {
				// The angle comes from the (A, B) column, and yScale undoes that rotation to get
				// the vertical scale. For A=0, B=2, D=0 the angle is π/2, so yScale = 2·1 + 0·0 =
				// 2, giving pxPerPoint 2 and angleDeg 90.
				double angleRad = Maths.arcTangent2(m.getB(), m.getA());
				double cosR = Maths.cosine(angleRad);
				double sinR = Maths.sine(angleRad);
				double yScale = m.getB() * sinR + m.getD() * cosR;
				// Taking the absolute value keeps the font scale positive when the matrix mirrors.
				pxPerPoint = Maths.absFloat((float) yScale);
				angleDeg = (float) (180.0D * angleRad / Math.PI);
			}
			PointF base = tb.getMetrics();
			if (m != null)
				base = m.transformPoint(base);
			// The anchor is rounded half-even, so 2.5 becomes 2 and 3.5 becomes 4.
			Point2 worldRaster = new Point2(
					TypeUtil.convertNumber(Double.valueOf(Maths.roundHalfEven(base.getX())), 14),
					TypeUtil.convertNumber(Double.valueOf(Maths.roundHalfEven(base.getY())), 14));
			FontSpec fp = ModelMapper.createScaledLine(tb.getFont(), new HashedEntryCache(), pxPerPoint, 3);
			this.renderer.showLabel(tb.getText(), fp, ModelMapper.toColorSpace(tb.getFillColor()), worldRaster.getX(),
					worldRaster.getY(), angleDeg);
			return;
		}
		PictureShape pic = TypeUtil.cast(node, PictureShape.class);
		if (pic != null) {
			float wPx = pic.getBounds2().getWidth();
			float hPx = pic.getBounds2().getHeight();
			float xPx = pic.getAnchor().getX();
			float yPx = pic.getAnchor().getY();
			FloatRectangle rectPx = new FloatRectangle(xPx, yPx, wPx, hPx);
			// Only the inherited matrix is applied, and the transformed rectangle is written back
			// into rectPx.
			if (accumulated != null)
				accumulated.transform(rectPx).copyInto(rectPx);
			IntRectangle dstSurf = new IntRectangle(
					TypeUtil.convertNumber(Float.valueOf(rectPx.getX()), 13),
					TypeUtil.convertNumber(Float.valueOf(rectPx.getY()), 13),
					TypeUtil.convertNumber(Float.valueOf(rectPx.getWidth()), 13),
					TypeUtil.convertNumber(Float.valueOf(rectPx.getHeight()), 13));
			this.renderer.loadFromBytes(pic.getImageBytes(), dstSurf, 2);
			return;
		}
	}

	public final void render() {
		AbstractFrameCodec g = this.canvas.getBaseGroup();
		PathPainter pane = TypeUtil.cast(this.canvas, PathPainter.class);
		FontTable root = (pane != null) ? TypeUtil.cast(pane.source, FontTable.class) : null;
		// The shift happens only when the canvas is a PathPainter whose source is a FontTable.
		if (root != null) {
			// shift the drawing so that the source area starts at the origin
			lib.common.geometry.FloatRectangle pix = ImageCropper.toPixelRect(root);
			// It either translates the existing outline or installs a pure translation matrix. A
			// source area at left 10, top 20 gives (-10, -20), so point (10, 20) lands at the
			// origin.
			if (g.getOutline() != null)
				g.getOutline().translate(-pix.getLeft(), -pix.getTop());
			else
				g.setContext(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, -pix.getLeft(), -pix.getTop()));
		}
		renderNode(g, null);
	}
}
