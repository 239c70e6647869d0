package app.graphics.geometry;

import app.graphics.geom.AffineMatrix;
import app.graphics.geom.GlyphPath;
import app.graphics.geom.GraphicsState;
import app.graphics.geom.StateHolder;
import app.imaging.bmp.BmpImage;
import app.proto.message.RectPairMessage;
import image.frame.DrawParams;
import image.frame.MetafileImage;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Context for a metafile frame. Drawing goes through a Graphics2DCanvas over a raster of the
 * metafile's pixel size; dispose() hands that raster to the metafile as one stretch-DIB record
 * (source and destination both the whole raster, SRCCOPY).
 */
final class WmfGraphics extends GraphicsContext
{
	private final MetafileImage metafile;
	private final Bitmap2 raster;
	private final Graphics2DCanvas canvas;

	WmfGraphics(MetafileImage metafile)
	{
		this.metafile = metafile;
		this.raster = new Bitmap2(metafile.getWidth7(), metafile.getHeight3());
		this.canvas = new Graphics2DCanvas(raster);
	}

	@Override
	public void dispose()
	{
		canvas.dispose();
		BufferedImage image = (BufferedImage) raster.getFrame().getImage();
		Rectangle bounds = new Rectangle(0, 0, image.getWidth(), image.getHeight());
		metafile.addRecord(new RectPairMessage(new BmpImage(image, false, new int[1]), bounds, bounds));
	}

	@Override public int getPageUnit() { return canvas.getPageUnit(); }
	@Override public int getCompositingMode() { return canvas.getCompositingMode(); }
	@Override public void drawBezier(PenStroke pen, PointF p1, PointF p2, PointF p3, PointF p4) { canvas.drawBezier(pen, p1, p2, p3, p4); }
	@Override public void drawArc(PenStroke pen, FloatRectangle rect, float startAngle, float sweepAngle) { canvas.drawArc(pen, rect, startAngle, sweepAngle); }
	@Override public FloatDimension measureString(String text, FontSpec font) { return canvas.measureString(text, font); }
	@Override public GraphicsState save() { return canvas.save(); }
	@Override public void endContainer(StateHolder stateHolder) { canvas.endContainer(stateHolder); }
	@Override public void resetTransform() { canvas.resetTransform(); }
	@Override public void drawImagePointsWithAttributes(Blending image, PointF[] points, FloatRectangle sourceRect, int unit, DrawParams attributes) { canvas.drawImagePointsWithAttributes(image, points, sourceRect, unit, attributes); }
	@Override public void setPaintOffset(MutablePoint offset) { canvas.setPaintOffset(offset); }
	@Override public void fillPieRect(TransformedPaint brush, IntRectangle rect, float startAngle, float sweepAngle) { canvas.fillPieRect(brush, rect, startAngle, sweepAngle); }
	@Override public void setClipPath(GlyphPath path, int combineMode) { canvas.setClipPath(path, combineMode); }
	@Override public void resetClip() { canvas.resetClip(); }
	@Override public void fillPath(TransformedPaint brush, GlyphPath path) { canvas.fillPath(brush, path); }
	@Override public float getDpiY() { return canvas.getDpiY(); }
	@Override public void drawImageRectToRect(Blending image, FloatRectangle destRect, FloatRectangle srcRect, int unit) { canvas.drawImageRectToRect(image, destRect, srcRect, unit); }
	@Override public FloatDimension measureStringInSize(String text, FontSpec font, FloatDimension layoutArea, StringFormat format) { return canvas.measureStringInSize(text, font, layoutArea, format); }
	@Override public void scaleTransform(float sx, float sy, int order) { canvas.scaleTransform(sx, sy, order); }
	@Override public void drawImageTransformed(Blending image, AffineMatrix matrix) { canvas.drawImageTransformed(image, matrix); }
	@Override public void drawCurveSegment(PenStroke pen, PointF[] points, int offset, int segments, float tension) { canvas.drawCurveSegment(pen, points, offset, segments, tension); }
	@Override public MutablePoint getPaintOffset() { return canvas.getPaintOffset(); }
	@Override public void drawBeziers(PenStroke pen, PointF[] points) { canvas.drawBeziers(pen, points); }
	@Override public void fillRectangle(TransformedPaint brush, float x, float y, float width, float height) { canvas.fillRectangle(brush, x, y, width, height); }
	@Override public void setTransform(AffineMatrix matrix) { canvas.setTransform(matrix); }
	@Override public int getPageQuality() { return canvas.getPageQuality(); }
	@Override public void drawStringAt(String text, FontSpec font, TransformedPaint brush, PointF point) { canvas.drawStringAt(text, font, brush, point); }
	@Override public void fillRectangleF(TransformedPaint brush, FloatRectangle rect) { canvas.fillRectangleF(brush, rect); }
	@Override public void drawClosedCurve(PenStroke pen, PointF[] points, float tension, int fillMode) { canvas.drawClosedCurve(pen, points, tension, fillMode); }
	@Override public void multiplyTransform(AffineMatrix matrix, int parameter) { canvas.multiplyTransform(matrix, parameter); }
	@Override public void setPageQuality(int n) { canvas.setPageQuality(n); }
	@Override public void setRenderMode(int n) { canvas.setRenderMode(n); }
	@Override public void drawPolygon(PenStroke pen, PointF[] points) { canvas.drawPolygon(pen, points); }
	@Override public void fillRectangleInts(TransformedPaint brush, int x, int y, int width, int height) { canvas.fillRectangleInts(brush, x, y, width, height); }
	@Override public void fillIntRectangle(TransformedPaint brush, IntRectangle rect) { canvas.fillIntRectangle(brush, rect); }
	@Override public void fillRectangles(TransformedPaint brush, FloatRectangle[] rects) { canvas.fillRectangles(brush, rects); }
	@Override public void drawImagePoints(Blending image, PointF[] points, FloatRectangle sourceRect, int unit) { canvas.drawImagePoints(image, points, sourceRect, unit); }
	@Override public void fillClosedCurve(TransformedPaint brush, PointF[] points, int fillMode, float tension) { canvas.fillClosedCurve(brush, points, fillMode, tension); }
	@Override public float getDpiX() { return canvas.getDpiX(); }
	@Override public void fillEllipseRect(TransformedPaint brush, FloatRectangle rect) { canvas.fillEllipseRect(brush, rect); }
	@Override public void drawImageRectWithAttributes(Blending image, IntRectangle destRect, int srcX, int srcY, int srcWidth, int srcHeight, int unit, DrawParams attributes) { canvas.drawImageRectWithAttributes(image, destRect, srcX, srcY, srcWidth, srcHeight, unit, attributes); }
	@Override public void rotateTransform(float angle, int order) { canvas.rotateTransform(angle, order); }
	@Override public void drawLines(PenStroke pen, PointF[] points) { canvas.drawLines(pen, points); }
	@Override public void drawStringInRect(String text, FontSpec font, TransformedPaint brush, FloatRectangle rect) { canvas.drawStringInRect(text, font, brush, rect); }
	@Override public void drawStringAtFormatted(String text, FontSpec font, TransformedPaint brush, PointF point, StringFormat format) { canvas.drawStringAtFormatted(text, font, brush, point, format); }
	@Override public void clear(ArgbColor color) { canvas.clear(color); }
	@Override public void setCompositingMode(int n) { canvas.setCompositingMode(n); }
	@Override public void drawEllipse(PenStroke pen, FloatRectangle rect) { canvas.drawEllipse(pen, rect); }
	@Override public void fillPolygonMode(TransformedPaint brush, PointF[] points, int fillMode) { canvas.fillPolygonMode(brush, points, fillMode); }
	@Override public StateHolder beginContainer(FloatRectangle destRect, FloatRectangle srcRect, int unit) { return canvas.beginContainer(destRect, srcRect, unit); }
	@Override public float getPageScale() { return canvas.getPageScale(); }
	@Override public void translate(float dx, float dy) { canvas.translate(dx, dy); }
	@Override public int getInterpolationMode() { return canvas.getInterpolationMode(); }
	@Override public void setCompositingQuality(int n) { canvas.setCompositingQuality(n); }
	@Override public void drawStringInRectFormatted(String text, FontSpec font, TransformedPaint brush, FloatRectangle rect, StringFormat format) { canvas.drawStringInRectFormatted(text, font, brush, rect, format); }
	@Override public void setPageScale(float f) { canvas.setPageScale(f); }
	@Override public void drawImageAtPoint(Blending image, MutablePoint point) { canvas.drawImageAtPoint(image, point); }
	@Override public void fillPolygon(TransformedPaint brush, PointF[] points) { canvas.fillPolygon(brush, points); }
	@Override public void drawPie(PenStroke pen, FloatRectangle rect, float startAngle, float sweepAngle) { canvas.drawPie(pen, rect, startAngle, sweepAngle); }
	@Override public void drawImageIntRect(Blending image, int x, int y, int width, int height) { canvas.drawImageIntRect(image, x, y, width, height); }
	@Override public int getTextAntialiasMode() { return canvas.getTextAntialiasMode(); }
	@Override public void scale(float sx, float sy) { canvas.scale(sx, sy); }
	@Override public void drawCurveTension(PenStroke pen, PointF[] points, float tension) { canvas.drawCurveTension(pen, points, tension); }
	@Override public int getSmoothingMode() { return canvas.getSmoothingMode(); }
	@Override public void drawImageUnscaledAndClipped(Blending image, IntRectangle rect) { canvas.drawImageUnscaledAndClipped(image, rect); }
	@Override public AffineMatrix getWorldTransform() { return canvas.getWorldTransform(); }
	@Override public void drawImageAtInts(Blending image, int x, int y) { canvas.drawImageAtInts(image, x, y); }
	@Override public void setClipRect(FloatRectangle rect, int combineMode) { canvas.setClipRect(rect, combineMode); }
	@Override public void drawImageUnscaled(Blending image, int x, int y) { canvas.drawImageUnscaled(image, x, y); }
	@Override public StateHolder beginDefaultContainer() { return canvas.beginDefaultContainer(); }
	@Override public void multiplyTransformMatrix(AffineMatrix matrix) { canvas.multiplyTransformMatrix(matrix); }
	@Override public void restore(GraphicsState state) { canvas.restore(state); }
	@Override public void drawIntRectangle(PenStroke pen, IntRectangle rect) { canvas.drawIntRectangle(pen, rect); }
	@Override public void drawImageUnscaledInRect(Blending image, IntRectangle rect) { canvas.drawImageUnscaledInRect(image, rect); }
	@Override public int getCompositingQuality() { return canvas.getCompositingQuality(); }
	@Override public void drawRectangleInts(PenStroke pen, int x, int y, int width, int height) { canvas.drawRectangleInts(pen, x, y, width, height); }
	@Override public void setPageUnit(int n) { canvas.setPageUnit(n); }
	@Override public int getRenderMode() { return canvas.getRenderMode(); }
	@Override public void translateTransform(float dx, float dy, int order) { canvas.translateTransform(dx, dy, order); }
	@Override public void drawImageIntRectToRect(Blending image, IntRectangle destRect, IntRectangle srcRect, int unit) { canvas.drawImageIntRectToRect(image, destRect, srcRect, unit); }
	@Override public void fillPie(TransformedPaint brush, float f, float f2, float f3, float f4, float f5, float f6) { canvas.fillPie(brush, f, f2, f3, f4, f5, f6); }
	@Override public void setInterpolation(int n) { canvas.setInterpolation(n); }
	@Override public void drawLine(PenStroke pen, PointF start, PointF end) { canvas.drawLine(pen, start, end); }
	@Override public void setTextRenderHints(int n) { canvas.setTextRenderHints(n); }
	@Override public void setRenderQuality(int n) { canvas.setRenderQuality(n); }
	@Override public ImageWarp getClip() { return canvas.getClip(); }
	@Override public void setClipRegion(ImageWarp region) { canvas.setClipRegion(region); }
	@Override public void fillRegion(TransformedPaint brush, ImageWarp region) { canvas.fillRegion(brush, region); }
	@Override public void combineClipRegion(ImageWarp region, int combineMode) { canvas.combineClipRegion(region, combineMode); }
	@Override public void drawPath(PenStroke pen, GlyphPath path) { canvas.drawPath(pen, path); }
	@Override public void drawImageAtFloats(Blending image, float x, float y) { canvas.drawImageAtFloats(image, x, y); }
	@Override public void drawRectangles(PenStroke pen, FloatRectangle[] rects) { canvas.drawRectangles(pen, rects); }
	@Override public void drawImageAtPointF(Blending image, PointF point) { canvas.drawImageAtPointF(image, point); }
	@Override public Graphics2D getGraphics2D() { return canvas.getGraphics2D(); }
}
