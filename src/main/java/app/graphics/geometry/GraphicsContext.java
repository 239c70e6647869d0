/*
 * Abstract drawing surface that the metafile and bitmap renderers draw through. Subclasses
 * implement the abstract drawing, transform, clip, container and quality methods, and the final
 * members here forward caller-facing names to them. The static factories that take a frame choose
 * the implementation by the frame's type: a metafile frame gets a WmfGraphics and any other frame
 * gets a Graphics2DCanvas. A few concrete helpers work directly on the Graphics2D from
 * getGraphics2D, so they see whatever transform and clip that object holds. The context also keeps
 * state that no abstract method touches: a stack of loopback values, the texture adjustments and a
 * held cache key.
 */
package app.graphics.geometry;

import app.arrays.dynamic.Disposable2;
import app.graphics.geom.AffineMatrix;
import app.graphics.geom.GlyphPath;
import app.graphics.geom.GraphicsState;
import app.graphics.geom.StateHolder;
import app.image.metafile.MetafileRecord;
import flags.Option;
import image.frame.DrawParams;
import image.frame.FrameBase;
import image.frame.MetafileImage;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public abstract class GraphicsContext implements Disposable2
{
	/**
	 * Stack of loopback values. pushLoopback adds at the head and currentLoopback peeks at it, so
	 * the most recent push wins. The values are boxed ints and are never null, so peek returns
	 * null only when the stack is empty.
	 */
	private final java.util.ArrayDeque<Integer> loopbacks = new java.util.ArrayDeque<>();

	/** The loopback value last pushed, 0 while none has been. */
	public int currentLoopback()
	{
		// peek returns null on an empty deque instead of throwing, and that is what lets the 0
		// default below work.
		Integer top = loopbacks.peek();
		return top == null ? 0 : top;
	}

	/**
	 * Pushes on top of the stack. After pushLoopback(4) and then pushLoopback(7), currentLoopback
	 * returns 7.
	 */
	public void pushLoopback(int loopback)
	{
		loopbacks.push(loopback);
	}

	public static GraphicsContext create(Blending frame)
	{
		// Chooses the implementation by the runtime type of frame: a MetafileImage gets a
		// WmfGraphics. Anything else, null included, goes to Graphics2DCanvas, because instanceof
		// is false for null.
		return (frame instanceof MetafileImage) ? new WmfGraphics((MetafileImage) frame) : new Graphics2DCanvas(frame);
	}

	public static GraphicsContext forBitmap(Blending frame)
	{
		// forBitmap, fromBitmap, forImage, fromImage and fromEncoder all return create(frame)
		// unchanged. A metafile frame therefore gets the metafile context whichever name the
		// caller uses.
		return create(frame);
	}
	
	public static GraphicsContext fromBitmap(Blending frame)
	{
		return create(frame);
	}
	
	public static GraphicsContext forImage(Blending frame)
	{
		return create(frame);
	}
	
	public static GraphicsContext fromImage(Blending frame)
	{
		return create(frame);
	}
	
	public static GraphicsContext fromEncoder(Blending frame)
	{
		return create(frame);
	}
	
	public static Graphics2D getGraphics2(GraphicsContext ctx)
	{
		// Accepts a null context: a null ctx yields null instead of a NullPointerException.
		return ctx == null ? null : ctx.getGraphics2D();
	}

	public static GraphicsContext fromGraphics(Graphics2D g2)
	{
		// Wraps an existing Graphics2D. The canvas is built over a 1 by 1 Bitmap2, and then its
		// graphics field is replaced with g2.
		Bitmap2 bitmap = new Bitmap2(1, 1);
		Graphics2DCanvas graphics = new Graphics2DCanvas(bitmap);
		// Assigned after construction, so any Graphics2D the constructor stored in this field for
		// the bitmap is overwritten by the caller's.
		graphics.graphics = g2;
		return graphics;
	}
	/**
	 * Base for per-record metafile handlers. handle receives the metafile frame, the record, the
	 * context to draw on and the raw frame, and returns a boolean; ShapeDrawer returns true after
	 * writing the record.
	 */
	public abstract static class OperationHandler
			extends Option
	{
		public abstract boolean handle(MetafileImage frame, MetafileRecord record, GraphicsContext context, FrameBase raw);
	}

	/**
	 * Abstract, so each subclass decides what it releases.
	 */
	@Override
	public abstract void dispose();
	public abstract int getPageUnit();
	public abstract int getCompositingMode();
	public abstract void drawBezier(PenStroke pen, PointF p1, PointF p2, PointF p3, PointF p4);
	public abstract void drawArc(PenStroke pen, FloatRectangle rect, float startAngle, float sweepAngle);
	public abstract FloatDimension measureString(String text, FontSpec font);
	/**
	 * save hands back a GraphicsState that restore takes back. getGraphicsState and
	 * setGraphicsState are the final forwarders to this pair.
	 */
	public abstract GraphicsState save();
	public abstract void endContainer(StateHolder stateHolder);
	public abstract void resetTransform();
	public abstract void drawImagePointsWithAttributes(Blending image, PointF[] points, FloatRectangle sourceRect, int unit, DrawParams attributes);
	public abstract void setPaintOffset(MutablePoint offset);
	public abstract void fillPieRect(TransformedPaint brush, IntRectangle rect, float startAngle, float sweepAngle);
	public abstract void setClipPath(GlyphPath path, int combineMode);
	public abstract void resetClip();
	public abstract void fillPath(TransformedPaint brush, GlyphPath path);
	public abstract float getDpiY();
	public abstract void drawImageRectToRect(Blending image, FloatRectangle destRect, FloatRectangle srcRect, int unit);
	public abstract FloatDimension measureStringInSize(String text, FontSpec font, FloatDimension layoutArea, StringFormat format);
	public abstract void scaleTransform(float sx, float sy, int order);
	public abstract void drawImageTransformed(Blending image, AffineMatrix matrix);
	public abstract void drawCurveSegment(PenStroke pen, PointF[] points, int offset, int segments, float tension);
	public abstract MutablePoint getPaintOffset();
	public abstract void drawBeziers(PenStroke pen, PointF[] points);
	public abstract void fillRectangle(TransformedPaint brush, float x, float y, float width, float height);
	public abstract void setTransform(AffineMatrix matrix);
	public abstract int getPageQuality();
	public abstract void drawStringAt(String text, FontSpec font, TransformedPaint brush, PointF point);
	public abstract void fillRectangleF(TransformedPaint brush, FloatRectangle rect);
	public abstract void drawClosedCurve(PenStroke pen, PointF[] points, float tension, int fillMode);
	public abstract void multiplyTransform(AffineMatrix matrix, int parameter);
	public abstract void setPageQuality(int n);
	public abstract void setRenderMode(int n);
	public abstract void drawPolygon(PenStroke pen, PointF[] points);
	public abstract void fillRectangleInts(TransformedPaint brush, int x, int y, int width, int height);
	public abstract void fillIntRectangle(TransformedPaint brush, IntRectangle rect);
	public abstract void fillRectangles(TransformedPaint brush, FloatRectangle[] rects);
	public abstract void drawImagePoints(Blending image, PointF[] points, FloatRectangle sourceRect, int unit);
	public abstract void fillClosedCurve(TransformedPaint brush, PointF[] points, int fillMode, float tension);
	public abstract float getDpiX();
	public abstract void fillEllipseRect(TransformedPaint brush, FloatRectangle rect);
	public abstract void drawImageRectWithAttributes(Blending image, IntRectangle destRect, int srcX, int srcY, int srcWidth, int srcHeight, int unit, DrawParams attributes);
	public abstract void rotateTransform(float angle, int order);
	public abstract void drawLines(PenStroke pen, PointF[] points);
	public abstract void drawStringInRect(String text, FontSpec font, TransformedPaint brush, FloatRectangle rect);
	public abstract void drawStringAtFormatted(String text, FontSpec font, TransformedPaint brush, PointF point, StringFormat format);
	public abstract void clear(ArgbColor color);
	public abstract void setCompositingMode(int n);
	public abstract void drawEllipse(PenStroke pen, FloatRectangle rect);
	public abstract void fillPolygonMode(TransformedPaint brush, PointF[] points, int fillMode);
	/**
	 * beginContainer and beginDefaultContainer return the StateHolder that endContainer later
	 * takes. pushClip, captureState and restoreState(StateHolder) forward to these methods.
	 */
	public abstract StateHolder beginContainer(FloatRectangle destRect, FloatRectangle srcRect, int unit);
	public abstract float getPageScale();
	public abstract void translate(float dx, float dy);
	public abstract int getInterpolationMode();
	public abstract void setCompositingQuality(int n);
	public abstract void drawStringInRectFormatted(String text, FontSpec font, TransformedPaint brush, FloatRectangle rect, StringFormat format);
	public abstract void setPageScale(float f);
	public abstract void drawImageAtPoint(Blending image, MutablePoint point);
	public abstract void fillPolygon(TransformedPaint brush, PointF[] points);
	public abstract void drawPie(PenStroke pen, FloatRectangle rect, float startAngle, float sweepAngle);
	public abstract void drawImageIntRect(Blending image, int x, int y, int width, int height);
	public abstract int getTextAntialiasMode();
	public abstract void scale(float sx, float sy);
	public abstract void drawCurveTension(PenStroke pen, PointF[] points, float tension);
	public abstract int getSmoothingMode();
	public abstract void drawImageUnscaledAndClipped(Blending image, IntRectangle rect);
	/**
	 * getWorldTransform is read by getTransform, saveState and getDash, and setTransform is
	 * written by setTransformMatrix, restoreState(AffineMatrix) and setDash, so all of those names
	 * act on the same world transform.
	 */
	public abstract AffineMatrix getWorldTransform();
	public abstract void drawImageAtInts(Blending image, int x, int y);
	public abstract void setClipRect(FloatRectangle rect, int combineMode);
	public abstract void drawImageUnscaled(Blending image, int x, int y);
	public abstract StateHolder beginDefaultContainer();
	public abstract void multiplyTransformMatrix(AffineMatrix matrix);
	public abstract void restore(GraphicsState state);
	public abstract void drawIntRectangle(PenStroke pen, IntRectangle rect);
	public abstract void drawImageUnscaledInRect(Blending image, IntRectangle rect);
	public abstract int getCompositingQuality();
	public abstract void drawRectangleInts(PenStroke pen, int x, int y, int width, int height);
	public abstract void setPageUnit(int n);
	public abstract int getRenderMode();
	public abstract void translateTransform(float dx, float dy, int order);
	public abstract void drawImageIntRectToRect(Blending image, IntRectangle destRect, IntRectangle srcRect, int unit);
	public abstract void fillPie(TransformedPaint brush, float f, float f2, float f3, float f4, float f5, float f6);
	public abstract void setInterpolation(int n);
	public abstract void drawLine(PenStroke pen, PointF start, PointF end);
	public abstract void setTextRenderHints(int n);
	public abstract void setRenderQuality(int n);
	public abstract ImageWarp getClip();
	public abstract void setClipRegion(ImageWarp region);
	public abstract void fillRegion(TransformedPaint brush, ImageWarp region);
	public abstract void combineClipRegion(ImageWarp region, int combineMode);
	public abstract void drawPath(PenStroke pen, GlyphPath path);
	public abstract void drawImageAtFloats(Blending image, float x, float y);
	public abstract void drawRectangles(PenStroke pen, FloatRectangle[] rects);
	public abstract void drawImageAtPointF(Blending image, PointF point);
	public AffineMatrix getGraphicsTransformState() {
		// Graphics2D.getTransform returns a copy, so the returned matrix does not follow later
		// transform changes on the context.
		return AffineMatrix.wrap(getGraphics2D().getTransform());
	}
	public void transformBy(AffineTransform transform) {
		// Concatenates onto the Graphics2D transform instead of replacing it, so the given
		// transform is applied first to coordinates drawn afterwards.
		getGraphics2D().transform(transform);
	}
	public void setTransformState(AffineMatrix m) {
		// Replaces the whole Graphics2D transform with the matrix's AffineTransform, so, unlike
		// transformBy, nothing of the previous transform remains. m must not be null, because
		// m.getTransform is called on it.
		getGraphics2D().setTransform(m.getTransform());
	}
	public void translateClip(float dx, float dy) {
		// Moves the clip by (dx, dy) in the current user space; no clip stays no clip.
		java.awt.Shape clip = getGraphics2D().getClip();
		if (clip != null) {
			// createTransformedShape builds a new shape and leaves the old clip object as it was.
			// For example, a rectangle clip at (10, 10) moved by (5, -2) becomes a rectangle at
			// (15, 8).
			getGraphics2D().setClip(AffineTransform.getTranslateInstance(dx, dy).createTransformedShape(clip));
		}
	}
	/**
	 * Image adjustments that texture brushes take over while they draw and hand back afterwards:
	 * colour mode (3 by default), contrast, brightness, hue and saturation (0 by default).
	 */
	private int colorMode = 3;
	private int contrast;
	private int brightness;
	private int hue;
	private int saturation;

	public final int getColorMode() {
		return colorMode;
	}

	/**
	 * These setters take any int without a range check, and colorMode stays 3 until a caller sets
	 * it.
	 */
	public final void setColorMode(int colorMode) {
		this.colorMode = colorMode;
	}

	public final int getContrast() {
		return contrast;
	}

	public final void setContrast(int contrast) {
		this.contrast = contrast;
	}

	public final int getBrightness() {
		return brightness;
	}

	public final void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public final int getHue() {
		return hue;
	}

	public final void setHue(int hue) {
		this.hue = hue;
	}

	public final int getSaturation() {
		return saturation;
	}

	public final void setSaturation(int saturation) {
		this.saturation = saturation;
	}

	// The members below are the names callers use for the drawing API above; each one forwards.

	public final StateHolder captureState()
	{
		// Begins a container with no arguments. The StateHolder it returns is what
		// restoreState(StateHolder) takes to end that container.
		return beginDefaultContainer();
	}

	public final StateHolder pushClip(FloatRectangle destRect, FloatRectangle srcRect, int unit)
	{
		// Begins a container from destRect, srcRect and unit through beginContainer. The result
		// goes back through restoreState(StateHolder).
		return beginContainer(destRect, srcRect, unit);
	}

	public final void restoreState(StateHolder state)
	{
		// Overloaded with restoreState(AffineMatrix): a StateHolder ends a container, while a
		// matrix replaces the world transform. Java picks the overload by the static type of the
		// argument.
		endContainer(state);
	}

	public final GraphicsState getGraphicsState()
	{
		return save();
	}

	public final void setGraphicsState(GraphicsState state)
	{
		restore(state);
	}

	public final AffineMatrix saveState()
	{
		// Returns getWorldTransform, which restoreState(AffineMatrix) puts back through
		// setTransform.
		return getWorldTransform();
	}

	public final void restoreState(AffineMatrix matrix)
	{
		setTransform(matrix);
	}

	public final AffineMatrix getTransform()
	{
		return getWorldTransform();
	}

	public final void setTransformMatrix(AffineMatrix matrix)
	{
		setTransform(matrix);
	}

	public final void applyCanvasTransform(AffineMatrix matrix)
	{
		// Multiplies the current transform through multiplyTransformMatrix instead of replacing
		// it.
		multiplyTransformMatrix(matrix);
	}

	public final float getHorizontalResolution()
	{
		return getDpiX();
	}

	public final float getVerticalResolution()
	{
		return getDpiY();
	}

	public final int getUnit()
	{
		return getPageUnit();
	}

	public final float getUnitScale()
	{
		return getPageScale();
	}

	public final void setUnitScale(float scale)
	{
		setPageScale(scale);
	}

	// The settings GraphicsState saves and restores.

	public final int getColorRule()
	{
		// Each getter and setter pair below reaches one underlying setting under another name. The
		// colour rule is the compositing mode, the alpha rule is the compositing quality, the line
		// width is the interpolation mode, the fill rule is the page unit and the line cap is the
		// render mode.
		return getCompositingMode();
	}

	public final void setColorRule(int mode)
	{
		setCompositingMode(mode);
	}

	public final int getAlphaRule()
	{
		return getCompositingQuality();
	}

	public final void setAlphaRule(int quality)
	{
		setCompositingQuality(quality);
	}

	public final int getLineWidth()
	{
		return getInterpolationMode();
	}

	public final void setLineWidth(int mode)
	{
		setInterpolation(mode);
	}

	public final int getFillRule()
	{
		return getPageUnit();
	}

	public final void setFillRule(int unit)
	{
		setPageUnit(unit);
	}

	public final int getLineCap()
	{
		return getRenderMode();
	}

	public final void setLineCap(int mode)
	{
		setRenderMode(mode);
	}

	public final MutablePoint getRenderHints()
	{
		// Here the render hints are the paint offset, a MutablePoint, and not a hint code.
		return getPaintOffset();
	}

	public final void setRenderHints(MutablePoint origin)
	{
		setPaintOffset(origin);
	}

	public final int getDashPhase()
	{
		// getDashPhase reads the smoothing mode, while setDashPhase writes through
		// setRenderQuality. getDash and setDash are the world transform, and getFlatness and
		// setFlatness are the page quality.
		return getSmoothingMode();
	}

	public final void setDashPhase(int mode)
	{
		setRenderQuality(mode);
	}

	public final AffineMatrix getDash()
	{
		return getWorldTransform();
	}

	public final void setDash(AffineMatrix matrix)
	{
		setTransform(matrix);
	}

	public final int getFlatness()
	{
		return getPageQuality();
	}

	public final void setFlatness(int contrast)
	{
		setPageQuality(contrast);
	}

	public final int getCompositeRule()
	{
		// getCompositeRule reads the text antialias mode. setCompositeRule writes through
		// setTextRenderHints, as setTextQuality and setQuality also do.
		return getTextAntialiasMode();
	}

	public final void setCompositeRule(int hint)
	{
		setTextRenderHints(hint);
	}

	public final void setTextQuality(int hint)
	{
		setTextRenderHints(hint);
	}

	public final void setAntialiasing(int mode)
	{
		// setAntialiasing, setSmoothingMode, setAntiAlias, setBlendMode and setDashPhase all end
		// in setRenderQuality, so whichever of them runs last wins.
		setRenderQuality(mode);
	}

	/**
	 * Sets the text contrast (0 to 12) that glyphs are drawn with.
	 */
	public final void setFontQuality(int contrast)
	{
		// Writes the same page quality as setFlatness, so the two overwrite each other.
		setPageQuality(contrast);
	}

	// Drawing under the callers' names.

	public final void drawImage(Blending image, int x, int y)
	{
		// drawImage and drawBitmap with int coordinates both go to drawImageAtInts, and drawBitmap
		// with floats goes to drawImageAtFloats. So drawBitmap(img, 1, 2) and drawBitmap(img, 1f,
		// 2f) reach different abstract methods.
		drawImageAtInts(image, x, y);
	}

	public final void drawBitmap(Blending image, int x, int y)
	{
		drawImageAtInts(image, x, y);
	}

	public final void drawBitmap(Blending image, float x, float y)
	{
		drawImageAtFloats(image, x, y);
	}

	public final void drawImage(Blending image, IntRectangle destRect, int srcX, int srcY, int srcWidth, int srcHeight, int unit, DrawParams attributes)
	{
		drawImageRectWithAttributes(image, destRect, srcX, srcY, srcWidth, srcHeight, unit, attributes);
	}

	public final void drawImage(Blending image, PointF point)
	{
		// The PointF and MutablePoint overloads go to drawImageAtPointF and drawImageAtPoint. A
		// call with a null literal as the point is ambiguous at compile time.
		drawImageAtPointF(image, point);
	}

	public final void drawImage(Blending image, MutablePoint point)
	{
		drawImageAtPoint(image, point);
	}

	public final void drawBitmap(Blending image, IntRectangle destRect, IntRectangle srcRect, int unit)
	{
		drawImageIntRectToRect(image, destRect, srcRect, unit);
	}

	public final void drawTransformed(Blending image, AffineMatrix matrix)
	{
		drawImageTransformed(image, matrix);
	}

	public final void drawText(String text, FontSpec font, TransformedPaint brush, PointF point)
	{
		drawStringAt(text, font, brush, point);
	}

	public final void drawText(String text, FontSpec font, TransformedPaint brush, FloatRectangle rect, StringFormat format)
	{
		drawStringInRectFormatted(text, font, brush, rect, format);
	}

	public final void fillShape(TransformedPaint brush, GlyphPath path)
	{
		// fillShape has three overloads. A GlyphPath fills the path, an IntRectangle with two
		// angles fills a pie, and a Blending image with an IntRectangle draws the image unscaled
		// and clipped.
		fillPath(brush, path);
	}

	public final void fillGlyphPath(TransformedPaint brush, GlyphPath path)
	{
		fillPath(brush, path);
	}

	public final void fillRect(TransformedPaint brush, FloatRectangle rect)
	{
		fillRectangleF(brush, rect);
	}

	public final void fillRect(TransformedPaint brush, float x, float y, float width, float height)
	{
		fillRectangle(brush, x, y, width, height);
	}

	public final void fillRegion(TransformedPaint brush, IntRectangle rect)
	{
		// This is not the abstract fillRegion(brush, ImageWarp). This overload takes an
		// IntRectangle and fills it through fillIntRectangle, the same call that fillPaint makes.
		fillIntRectangle(brush, rect);
	}

	public final void strokePath(PenStroke pen, GlyphPath path)
	{
		drawPath(pen, path);
	}

	public final void strokeLine(PenStroke pen, PointF start, PointF end)
	{
		drawLine(pen, start, end);
	}

	public final void strokePolyline(PenStroke pen, PointF[] points)
	{
		drawLines(pen, points);
	}

	public final void strokePoints(Blending image, PointF[] points, FloatRectangle sourceRect, int unit)
	{
		// Draws the image onto the given points through drawImagePoints; no pen is involved.
		drawImagePoints(image, points, sourceRect, unit);
	}

	public final void drawLayers(PenStroke pen, PointF p1, PointF p2, PointF p3, PointF p4)
	{
		// Passes the four points in order to drawBezier.
		drawBezier(pen, p1, p2, p3, p4);
	}

	public final void drawMask(PenStroke pen, PointF[] points, float tension, int fillMode)
	{
		drawClosedCurve(pen, points, tension, fillMode);
	}

	public final void applyFilterChain(PenStroke pen, PointF[] points, float tension)
	{
		drawCurveTension(pen, points, tension);
	}

	public final void applyIndexedFilter(TransformedPaint brush, PointF[] points, int fillMode)
	{
		fillPolygonMode(brush, points, fillMode);
	}

	public final void applyCountedFilter(TransformedPaint brush, PointF[] points, int fillMode, float tension)
	{
		// Passes fillMode before tension, as fillClosedCurve expects. drawMask and drawClosedCurve
		// take tension first, so the argument orders of the two calls differ.
		fillClosedCurve(brush, points, fillMode, tension);
	}

	public final void drawClipped(PenStroke pen, IntRectangle rect)
	{
		// Strokes the rectangle outline with the pen through drawIntRectangle.
		drawIntRectangle(pen, rect);
	}

	public final void fillShape(TransformedPaint brush, IntRectangle rect, float startAngle, float sweepAngle)
	{
		fillPieRect(brush, rect, startAngle, sweepAngle);
	}

	public final void setSmoothingMode(int mode)
	{
		setRenderQuality(mode);
	}

	/**
	 * The smoothing mode, as the rasterization options' getAntiAlias gives it.
	 */
	public final void setAntiAlias(int mode)
	{
		setRenderQuality(mode);
	}

	/**
	 * The text rendering hint, as the rasterization options' getQuality gives it.
	 */
	public final void setQuality(int hint)
	{
		setTextRenderHints(hint);
	}

	public final void setCompositing(int quality)
	{
		setCompositingQuality(quality);
	}

	/**
	 * The smoothing mode, set after the compositing quality when an image is redrawn at a new
	 * size.
	 */
	public final void setBlendMode(int mode)
	{
		setRenderQuality(mode);
	}

	/**
	 * The last value getCacheKey handed out. It is 0 before any call and after a matching release.
	 */
	private int heldKey;

	/**
	 * Hands out the key of this context's device handle; release takes it back.
	 */
	public final int getCacheKey()
	{
		// identityHashCode stays fixed for this object's lifetime. Every call therefore returns
		// the same key and sets heldKey again, even after a release.
		heldKey = System.identityHashCode(this);
		return heldKey;
	}

	/**
	 * Gives back the device handle that getCacheKey handed out under key.
	 */
	public final void release(int key)
	{
		// Only a matching key clears heldKey. A release with any other value, or a second release
		// of the same key, changes nothing.
		if (key == heldKey)
		{
			heldKey = 0;
		}
	}

	/**
	 * Fills the whole surface, clip aside, with the colour.
	 */
	public final void setColor(ArgbColor color)
	{
		clear(color);
	}

	public final void multiplyTransform(AffineMatrix matrix)
	{
		// This one-argument overload goes to multiplyTransformMatrix, not to the abstract
		// two-argument multiplyTransform, which takes an extra int.
		multiplyTransformMatrix(matrix);
	}

	public final void applyScale(float sx, float sy, int order)
	{
		scaleTransform(sx, sy, order);
	}

	public final void setTextLeading(float sx, float sy)
	{
		// Goes to scale, which takes no order argument, unlike applyScale, which passes one to
		// scaleTransform.
		scale(sx, sy);
	}

	public final void beginPath()
	{
		// Calls resetTransform and nothing else.
		resetTransform();
	}

	public final void setStrokeWidth(float scale)
	{
		// Sets the page scale, the same value that setUnitScale writes and getUnitScale reads.
		setPageScale(scale);
	}

	/**
	 * The page unit, the unit code that sizes are converted into for this surface.
	 */
	public final int getDpi()
	{
		return getPageUnit();
	}

	public final void setHint(int unit)
	{
		// Writes the page unit, as setFillRule does. getDpi, getUnit and getFillRule read it back.
		setPageUnit(unit);
	}

	public final void setMode(int mode)
	{
		// Writes the render mode, as setLineCap does.
		setRenderMode(mode);
	}

	public final void fillPaint(TransformedPaint brush, IntRectangle rect)
	{
		fillIntRectangle(brush, rect);
	}

	public final void drawPaint(TransformedPaint brush, int x, int y, int width, int height)
	{
		// Fills the rectangle at (x, y) of size width by height through fillRectangleInts.
		fillRectangleInts(brush, x, y, width, height);
	}

	public final void drawShape(Blending image, IntRectangle rect)
	{
		// Both drawShape and fillShape(Blending, IntRectangle) draw the image unscaled. drawShape
		// uses drawImageUnscaledInRect, and fillShape uses drawImageUnscaledAndClipped.
		drawImageUnscaledInRect(image, rect);
	}

	public final void fillShape(Blending image, IntRectangle rect)
	{
		drawImageUnscaledAndClipped(image, rect);
	}

	public final void strokeShape(PenStroke pen, FloatRectangle rect, float startAngle, float sweepAngle)
	{
		// strokeShape outlines an arc and strokeShapeAt outlines a pie, both from the same
		// rectangle and angles.
		drawArc(pen, rect, startAngle, sweepAngle);
	}

	public final void strokeShapeAt(PenStroke pen, FloatRectangle rect, float startAngle, float sweepAngle)
	{
		drawPie(pen, rect, startAngle, sweepAngle);
	}

	/**
	 * Backs the concrete helpers getGraphicsTransformState, transformBy, setTransformState and
	 * translateClip, and also the static getGraphics2. Each helper calls it afresh and keeps no
	 * reference to the result.
	 */
	public abstract Graphics2D getGraphics2D();
}
