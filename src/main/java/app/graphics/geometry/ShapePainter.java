/*
 * Strokes a shape onto a Graphics2DCanvas with a PenStroke. draw3 is the entry point. It saves the
 * Graphics2D and canvas state, merges the canvas transform into a single device transform, and
 * resets g to identity so that geometry is transformed before drawing. It then chooses one of
 * three ways to draw: a direct outline for thin, plain, solid pens; a masked bitmap copy for thin
 * texture pens; or StrokePathBuilder outlines that are filled piece by piece. A finally block
 * restores everything, including on early returns. fillShape and applyOffset share a half-pixel
 * shift, which is used only in hinted render modes.
 */
package app.graphics.geometry;

import app.exceptions.ArgumentNullException;
import app.graphics.geom.AffineMatrix;
import app.graphics.geom.GlyphPath;
import app.graphics.geom.GraphicsState;
import app.graphics.geom.ByteAccumulator;
import app.graphics.stroke.ShapeContext;
import app.graphics.stroke.ShapeScale;
import app.graphics.stroke.StrokePathBuilder;
import app.path.shapes.ShapeTriplet;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.util.List;

public class ShapePainter {

  /**
   * Half-pixel shift in device space; it is applied after g has been reset to identity.
   */
  private final AffineTransform halfPixelOffset =
      AffineTransform.getTranslateInstance(0.5D, 0.5D);

  private final Graphics2DCanvas target;

  private static void drawTransformed(Graphics2D g, AffineTransform transform, Shape shape) {
    Shape targetShape = !transform.isIdentity() ? transform.createTransformedShape(shape) : shape;
    g.draw(targetShape);
  }

  /**
   * Turns a width in device units into pen space by dividing it by a scale factor taken from
   * transform. If either axis scale is exactly 1, the width comes back unchanged.
   */
  private static float scaleCompensatedWidth(AffineTransform transform, float width) {
    double scaleX = transform.getScaleX();
    double scaleY = transform.getScaleY();

    double inverseScale;
    if (scaleX != 1 && scaleY != 1) {
      double determinant = transform.getDeterminant();
      // Transforms without general scale flags, or with a negative determinant, use the largest
      // singular value of the 2x2 matrix. A uniform scale of 2 gives sqrt((4 + 4 + 0) / 2) = 2, so
      // 1.5 becomes 0.75. The other transforms use the square root of the determinant: scales 2
      // and 8 give 4, so 1.5 becomes 0.375.
      if ((transform.getType() & (AffineTransform.TYPE_GENERAL_SCALE | AffineTransform.TYPE_GENERAL_TRANSFORM)) == 0 || determinant < 0) {
        double m00 = transform.getScaleX();
        double m01 = transform.getShearX();
        double m10 = transform.getShearY();
        double m11 = transform.getScaleY();

        double xMajor = m00 * m00 + m10 * m10;
        double xy = m00 * m01 + m10 * m11;
        double cross = xy * 2d;
        double yMajor = m01 * m01 + m11 * m11;
        double trace = xMajor - yMajor;
        inverseScale = Math.sqrt((xMajor + yMajor + Math.sqrt(cross * cross + trace * trace)) / 2D);
      } else {
        inverseScale = Math.sqrt(determinant);
      }

      return (float) (width / inverseScale);
    }

    return width;
  }

  public ShapePainter(Graphics2DCanvas canvas) {
    target = canvas;
  }

  private void fillShape(Shape shape) {
    shape = applyOffset(shape);
    Graphics2D g = target.getGraphics();
    g.fill(shape);
  }

  private boolean usesOffsetTransform() {
    if (!isHintedMode()) {
      return false;
    }

    // Applies only in hinted antialias modes, and then only for render modes 0, 1 and 3.
    return target.getRenderMode() == 0 ||
           target.getRenderMode() == 3 ||
           target.getRenderMode() == 1;
  }

  private boolean isHintedMode() {
    return target.getAntialiasMode() == 4 ||
           target.getAntialiasMode() == 2;
  }

  private Shape applyOffset(Shape shape) {
    if (!usesOffsetTransform()) {
      return shape;
    }

    return halfPixelOffset.createTransformedShape(shape);
  }

  private void drawSimplePath(PenStroke pen, Shape path) {
    GlyphPath path2 = GlyphPath.fromShape(path);
    float x = path2.boundsRect().getMinX();
    float y = path2.boundsRect().getMinY();

    // Both scratch bitmaps are the full canvas size, so mask and fragment pixels line up with
    // target pixels at the same coordinates.
    int width = target.image.getWidth7();
    int height = target.image.getHeight3();

    Bitmap2 mask = new Bitmap2(width, height);
    GraphicsContext maskContext = GraphicsContext.fromBitmap(mask);
    GraphicsState state = new GraphicsState(target, null, false);
    state.apply(maskContext);
    // Each scratch context gets its own GraphicsState from target before drawing, and the mask is
    // stroked with a fixed colour.
    maskContext.drawPath(new PenStroke(ArgbColor.systemMenu()), path2);

    Bitmap2 fragment = new Bitmap2(width, height);
    GraphicsContext fragmentContext = GraphicsContext.fromBitmap(fragment);
    state = new GraphicsState(target, null, false);
    state.apply(fragmentContext);
    int left = Math.max(0, Math.round(x));
    int top = Math.max(0, Math.round(y));
    // Starts at the path's rounded top-left corner, clamped to 0, so bounds minimum (-3.4, 12.6)
    // gives left 0 and top 13. Each size adds that offset plus 1 to the canvas size.
    IntRectangle fillRect = new IntRectangle(left, top, left + width + 1, top + height + 1);
    fragmentContext.fillRegion(pen.getBrush(), fillRect);

    // Copy the filled pixels only where the mask was painted
    for (int col = 0; col < width; col++) {
      for (int row = 0; row < height; row++) {
        ArgbColor maskPixel = mask.getPixel(col, row);
        // Only fully zero ARGB mask pixels are skipped; any other mask value copies the whole
        // fragment pixel, with no blending.
        if (maskPixel.getArgb() == 0) {
          continue;
        }

        if (target.image instanceof Bitmap2) {
          Bitmap2 targetBitmap = (Bitmap2) target.image;
          ArgbColor pixel = fragment.getPixel(col, row);
          targetBitmap.setPixel(col, row, pixel);
          continue;
        }

        FloatRectangle destination = new FloatRectangle(col, row, 1.0F, 1.0F);
        FloatRectangle source = new FloatRectangle(col, row, 1.0F, 1.0F);
        // Images that are not a Bitmap2 receive the pixel as a 1x1 image draw.
        target.drawImageRectToRect(fragment, destination, source, fragmentContext.getPageUnit());
      }
    }
  }

  private static boolean isEmptyPath(Shape shape) {
    // A path with no segments reports isDone on its first iterator.
    return shape.getPathIterator(null).isDone();
  }

  /**
   * Strokes the glyph path's outline with pen.
   */
  public void drawPath(PenStroke pen, GlyphPath path) {
    draw3(pen, path.getPath());
  }

  public void draw3(PenStroke pen, Shape shape) {
    if (pen == null) {
      throw new ArgumentNullException("Value of 'pen' cannot be null");
    }

    if (shape == null) {
      throw new ArgumentNullException("Value of 'path' cannot be null");
    }

    Graphics2D g = target.getGraphics();
    TransformedPaint brush = pen.getBrush();

    // The snapshot is taken before applyUnitScale and before any transform or paint change, so the
    // finally block can undo them all.
    StateSnapshot snapshot = new StateSnapshot(target, g, pen);
    try {
      target.applyUnitScale();

      AffineTransform transform = target.copyCurrentTransform();
      // The result maps points through the canvas transform first and then through g's previous
      // transform.
      transform.preConcatenate(g.getTransform());

      // With g at identity, shapes are drawn in device space and g does not scale stroke widths a
      // second time.
      g.setTransform(AffineMatrix.IDENTITY.getTransform());

      if (!(brush instanceof ByteAccumulator)) {
        AffineMatrix patternTransform = brush.getTransform();
        // The pattern matrix takes on the device transform and is handed back to the brush; the
        // snapshot puts back the saved matrix afterwards.
        patternTransform.concatenateInOrder(AffineMatrix.wrap(transform), 1);
        brush.appendTo(patternTransform);
      }

      if (brush instanceof SolidBrush) {
        g.setPaint(brush.buildPaint());
      } else {
        g.setPaint(brush);
      }

      // In hinted modes isZoomedOut is always false, so neither the direct path nor the bitmap
      // path is ever taken there.
      boolean isPixelGrid = isHintedMode();
      boolean isZoomedOut;
      if (!isPixelGrid) {
        AffineTransform penTransform = new AffineTransform(pen.getTransform().getTransform());
        penTransform.concatenate(transform);
        // Threshold is 1.5 device units expressed in pen space; at uniform scale 2 it is 0.75, so
        // a 0.5-wide undashed pen qualifies and a 1-wide pen does not.
        float threshold = scaleCompensatedWidth(penTransform, 1.5F);
        isZoomedOut = (pen.getWidth() <= threshold || Float.isNaN(threshold)) && pen.getDashStyle() == 0;
      } else {
        isZoomedOut = false;
      }

      int acceleratedSolidPath =
          (isZoomedOut &&
              pen.getBrush() instanceof SolidBrush &&
              !pen.isCompound() &&
              pen.getDashStyle() == 0 &&
              pen.getStartCap() == 0 &&
              pen.getEndCap() == 0 &&
              pen.getTransform().isIdentity())
              ? 1 :
              0;

      if (acceleratedSolidPath == 0) {
        int acceleratedTexturePath =
            (isZoomedOut &&
                (pen.getBrush() instanceof TextureBrush || pen.getBrush() instanceof ByteAccumulator) &&
                !pen.isCompound() &&
                pen.getDashStyle() == 0 &&
                pen.getStartCap() == 0 &&
                pen.getEndCap() == 0 &&
                pen.getTransform().isIdentity())
                ? 1 :
                0;

        // Thin pens with a texture or ByteAccumulator brush, under the same plain-pen conditions,
        // go through the mask-and-copy bitmap route.
        if (acceleratedTexturePath != 0) {
          drawSimplePath(pen, shape);
          return;
        }

        int complexStop = 0;
        ShapeScale scale = new ShapeScale(pen, scaleCompensatedWidth(transform, 1));
        ShapeContext strokeContext = new ShapeContext();
        strokeContext.setSourceShape(shape);
        strokeContext.setScale(scale);
        strokeContext.setTransform(transform);
        // Here isZoomedOut is true only for thin pens that failed the checks for the two faster
        // routes.
        strokeContext.setFilled(isZoomedOut);
        PenStroke strokePen = scale.getSource();

        // The segment-count limit applies only to line joins 2 or 3 combined with dash style 5.
        boolean custom = (strokePen.getLineJoin() == 2 ||
            strokePen.getLineJoin() == 3) &&
            strokePen.getDashStyle() == 5;

        StrokePathBuilder strokeBuilder = new StrokePathBuilder(strokeContext);
        List<ShapeTriplet> triplets = strokeBuilder.getGeometry().getShapes();

        if (custom) {
          // Fall back to a plain draw when the outline has too many segments
          for (ShapeTriplet triplet : triplets) {
            PathIterator iterator = triplet.secondary.getPathIterator(null);
            // Counting stops once it passes 150000, and any remaining triplets add nothing more,
            // so at most 150001 segments are walked.
            while (!iterator.isDone() && complexStop <= 150000) {
              iterator.next();
              ++complexStop;
            }
          }

          if (complexStop > 150000) {
            // Over the limit, the untransformed shape is drawn with its device transform and the
            // brush's built paint instead of the stroked outlines.
            g.setPaint(brush.buildPaint());
            drawTransformed(g, transform, shape);
            return;
          }
        }

        for (ShapeTriplet triplet : triplets) {
          Shape jarClipped;
          // For thin pens, the secondary outline is drawn as a line instead of being filled, then
          // the tertiary and primary parts are filled.
          if (isZoomedOut) {
            Shape modifiedShape = applyOffset(triplet.secondary);
            target.getGraphics().draw(modifiedShape);
            fillShape(triplet.tertiary);
            jarClipped = triplet.primary;
          } else if (isEmptyPath(triplet.tertiary) && isEmptyPath(triplet.primary)) {
            jarClipped = triplet.secondary;
          } else if (usesOffsetTransform()) {
            Area modifiedShape = new Area(triplet.secondary);
            Area secondaryArea = new Area(triplet.tertiary);
            modifiedShape.add(secondaryArea);
            Area tertiaryArea = new Area(triplet.primary);
            modifiedShape.add(tertiaryArea);
            fillShape(modifiedShape);
            continue;
          } else {
            fillShape(triplet.secondary);
            fillShape(triplet.tertiary);
            jarClipped = triplet.primary;
          }

          fillShape(jarClipped);
        }

        // Returning here keeps the stroked outlines from also being drawn by the direct path
        // below.
        return;
      }

      drawTransformed(g, transform, shape);
    }

    finally {
      // Runs after every return and exception, so the canvas and brush never keep the identity
      // transform or the changed pattern matrix.
      snapshot.restore(target, g, pen);
    }
  }

  /**
   * Holds g's transform, paint, clip and stroke, the canvas state and the brush matrix from before
   * drawing; restore must get the same canvas, Graphics2D and pen that were passed to the
   * constructor.
   */
  static final class StateSnapshot {
    private AffineTransform savedTransform;
    private Paint savedPaint;
    private Shape savedClip;
    private Stroke savedStroke;
    private AffineMatrix savedContextState;
    private AffineMatrix savedBrushMatrix;

    StateSnapshot(GraphicsContext context, Graphics2D g, PenStroke pen) {
      savedTransform = g.getTransform();
      savedPaint = g.getPaint();
      savedClip = g.getClip();
      savedStroke = g.getStroke();
      savedContextState = context.saveState();
      savedBrushMatrix = pen.getBrush().getTransform();
    }

    public final void restore(GraphicsContext context, Graphics2D g, PenStroke pen) {
      g.setTransform(savedTransform);
      g.setPaint(savedPaint);
      g.setClip(savedClip);
      g.setStroke(savedStroke);
      context.restoreState(savedContextState);
      pen.getBrush().appendTo(savedBrushMatrix);
    }
  }
}
