package render.graphics;

import app.crypto.model.BaseNode;
import app.graphics.geom.AffineMatrix;
import app.graphics.geom.GraphicsState;
import app.graphics.geom.StateHolder;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.GraphicsContext;

import app.image.metafile.Metafile;
import app.imaging.bmp.PaletteRecord;
import pdf.file.PdfPlaceholder;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

public class RenderStack extends GraphicsRenderer {

	/**
	 * 1 after applyBaseState and 2 after applyPaintState; each method skips its work when the mode
	 * is already set.
	 */
	private  int state2;
	private Map<Integer, BaseNode> listeners = new HashMap<>();
	private Map<Integer, StateHolder> savedStates = new HashMap<>();

	public BaseNode getListener(int id) {return listeners.get(id);}

	/**
	 * The drawing surface the record handlers draw on.
	 */
	public GraphicsContext getRenderer() {
		return getCanvas();
	}

	public GraphicsContext getContext() {
		return getCanvas();
	}

	/**
	 * Makes the object in the slot current; indexes with the high bit set name stock objects.
	 */
	public void selectObject(int index) {
		applyObjectSlot(index);
	}

	public void deleteObject(int index) {
		clearObjectSlot(index);
	}

	/**
	 * A negative count pops that many saved states.
	 */
	public void restoreDC(int count) {
		restoreState(count);
	}

	/**
	 * Sets the window origin, the logical point that maps to the viewport origin.
	 */
	public void setWindowOrigin(Point point) {
		setFontLocation(point);
	}

	/**
	 * Takes a COLORREF (0x00BBGGRR) as the text color.
	 */
	public void setTextColor(int colorRef) {
		setStrokeColor(new Color(colorRef & 0xFF, (colorRef >> 8) & 0xFF, (colorRef >> 16) & 0xFF));
	}

	/**
	 * Kept in the state, so it is saved and restored with it; arc records read it through
	 * getArcMode.
	 */
	public void setArcDirection(int direction) {
		getState().arcDirection = direction;
	}

	/**
	 * A Bezier curve through the points: the first point starts it, each following three give two
	 * control points and an end point.
	 */
	public void applySmallInt(Point[] points) {
		curveToPoints(points);
	}

	/**
	 * A polyline through the points, not starting at the current position.
	 */
	public void applyWideInt(Point[] points) {
		polylineTo(points);
	}

	/**
	 * Fills the rectangle with the current brush (the pattern copy raster operation).
	 */
	public void fillRectangle(Rectangle bounds) {
		fillWithComposite(srcOverComposite, bounds);
	}

	/**
	 * Draws the text runs of a poly-text record, each at its own reference point.
	 */
	public void drawEntries(Metafile metafile, PaletteRecord[] entries, int graphicsMode, float scaleX, float scaleY) {
		drawTextRuns(metafile, entries, graphicsMode, scaleX, scaleY);
	}

	public void strokeCurrentPath() {
		strokePath();
	}

	public void curveTo(Point[] points) {
		curveToPoints(points);
	}

	public void polylineToPoints(Point[] points) {
		polylineTo(points);
	}

	/**
	 * Copies the source part of the image (all of it when src is null) to dest with the raster
	 * operation.
	 */
	public void drawRasterImage(int ropCode, BufferedImage image, Rectangle dest, Rectangle src) {
		drawImageRegion(ropCode, image, dest, src);
	}

	public void createElementOverridden(int ropCode, BufferedImage image, Rectangle dest, Rectangle src) {
		drawImageRegion(ropCode, image, dest, src);
	}

	public RenderStack(GraphicsContext context, AffineMatrix baseTransform) {
		super(context, baseTransform);
	}

	public void putListener(int id, BaseNode layer) {
		listeners.put(id, layer);
	}

	/**
	 * Each id restores at most once because the entry is removed. An unknown id does nothing.
	 */
	public void restoreSaved(int id){
		StateHolder state = savedStates.get(id);

		if (state != null) {
			context.setGraphicsState(state.getState());
			savedStates.remove(id);
		}
	}

	/**
	 * An unknown id does nothing. The entry is removed, so a second call is also a no-op.
	 */
	public void releaseSaved(int id) {
		StateHolder state = savedStates.get(id);
		if (state != null) {
			context.restoreState(state);
			savedStates.remove(id);
		}
	}

	public void applyBaseState() {
		if (state2 != 1) {
			// Copies are made so later changes to these transforms do not alter baseTransform.
			currentTransform = new AffineTransform(baseTransform);
			identityTransform = new AffineTransform();
			reapplyTransform();
			state2 = 1;
		}
	}

	public void saveState(int id) {
		GraphicsState state = context.getGraphicsState();
		// A put with an id already in use replaces the earlier entry.
		savedStates.put(id, new StateHolder(state));
	}

	public void resetTransform() {
		// The graphics transform goes to identity before the default matrix is combined and
		// applied.
		graphics.setTransform(new AffineTransform());
		drawCommand(AffineMatrix.FontTransforms.copyDefault());
	}

	public void applyPaintState() {
		if (state2 != 2) {
			currentTransform = new AffineTransform();
			// This swaps the roles set by applyBaseState: identityTransform now holds the base
			// transform.
			identityTransform = new AffineTransform(baseTransform);

			AffineMatrix  onePlusF = AffineMatrix.FontTransforms.copyDefault();
			context.applyCanvasTransform(onePlusF);
			state2 = 2;
		}
	}

	public void saveAndTrack(int id) {
		StateHolder state = context.captureState();
		savedStates.put(id, state); // Store by ID

		resetTransform();

	}

	public void drawCommand(AffineMatrix onePlusF) {
		// identityTransform is the identity after applyBaseState but a copy of baseTransform after
		// applyPaintState, so the result depends on the mode.
		AffineMatrix current = AffineMatrix.wrap(identityTransform);
		onePlusF.concatenateInOrder(current, 1);
		context.setTransformMatrix(onePlusF);
	}

	public void saveRange(int id, FloatRectangle x, FloatRectangle y, int color) {
		StateHolder state = context.pushClip(x, y, color);
		savedStates.put(id, state);

		resetTransform();


	}
}
