/*
 * Fills shapes on a Graphics2DCanvas with a TransformedPaint, mapping each shape into device space
 * before passing it to the canvas's Graphics2D. paint first tries paintOversized, which redraws
 * very large shapes at one hundredth scale when the current transform nearly collapses an axis.
 * Otherwise paint calls fillShape, which builds the device-space shape and, for inverted
 * rendering, adjusts axial gradients and sub-pixel offsets. fillShape then calls
 * applyPaintAndRender, which fits the brush transform to the matrix stack and units, sets the
 * paint and fills. The canvas matrix, clip, graphics transform and brush transform are saved
 * before drawing and put back in finally blocks.
 */
package app.graphics.geometry;

import app.exceptions.ArgumentNullException;
import app.geom.ShapeConverter;
import app.geom.BlockContext;
import app.graphics.geom.AffineMatrix;
import app.graphics.geom.AxialGradientPaint;
import app.graphics.geom.GlyphPath;
import app.graphics.geom.MultiStopGradientPaint;
import app.graphics.geom.ByteAccumulator;
import app.graphics.geom.ShapePath;
import app.imaging.units.HeaderInfo;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

final class ShapePainter2 {

  private final Graphics2DCanvas target;

  /**
   * Shifts filled shapes by half a pixel on both axes in certain render and antialias modes.
   */
  private final AffineTransform halfPixelOffset;

  private static Shape transformShape(Shape shape, AffineTransform transform) {
    // The shape is converted through ShapeConverter whether or not a transform applies; a null or
    // identity transform leaves the converted shape as is.
    Shape shape2 = ShapeConverter.toShape(shape);

    if (transform != null && !transform.isIdentity()) {
      shape2 = transform.createTransformedShape(shape2);
    }

    return shape2;
  }

  // Very large shapes under a nearly degenerate transform are painted scaled down by 100.
  private boolean paintOversized(TransformedPaint brush, GlyphPath shapePath) {
    if (shapePath != null && brush != null) {
      Rectangle2D boundingBox = shapePath.getBounds2D();

      // For example, a path 12000 units wide qualifies, and after scaling by 0.01 it is 120 wide.
      if (boundingBox.getWidth() > 8000.0 || boundingBox.getHeight() > 8000.0) {
        float[] decomposed = BlockContext.getDecomposition(AffineMatrix.wrap(target.getCurrentAwt()));

        if (Math.abs(decomposed[0]) < 0.0002F || Math.abs(decomposed[1]) < 0.0002F) {
          // The copy is the one scaled, so the caller's path stays unchanged.
          GlyphPath shapePath2 = (GlyphPath) shapePath.copy();
          AffineMatrix oldMatrix = target.getCurrentMatrix();

          try {
            shapePath2.transform(new AffineMatrix(0.01F, 0.0F, 0.0F, 0.01F, 0.0F, 0.0F));
            target.setSize(100.0F, 100.0F);

            AffineMatrix brushTransform = brush.getTransform();
            // A copy is taken before the in-place scale so the finally block can restore the brush
            // even if the fill throws.
            AffineMatrix originalTransform = brushTransform.copy();
            brushTransform.scale(0.01F, 0.01F);

            try {
              brush.appendTo(brushTransform);
              // Calls fillShape directly, not paint, so the scaled path is not checked for size
              // again.
              fillShape(brush, shapePath2);
            } finally {
              brush.appendTo(originalTransform);
            }
          } finally {
            target.restoreMatrix(oldMatrix);
          }

          // True tells paint the shape is already drawn, so fillShape must not run again.
          return true;
        }
      }
    }

    return false;
  }

  public ShapePainter2(Graphics2DCanvas target) {
    this.halfPixelOffset = AffineTransform.getTranslateInstance(0.5, 0.5);
    this.target = target;
  }

  private void applyPaintAndRender(TransformedPaint brush, Shape transformed,
      boolean needsStroke, boolean needsFill) {
    AffineMatrix originalTransform = null;

    try {
      // Solid and ByteAccumulator brushes skip this step. The old transform is saved only when the
      // stack is not identity, and only then restored in finally.
      if (!(brush instanceof SolidBrush) && !(brush instanceof ByteAccumulator)
          && !target.matrixStack.isIdentity()) {
        originalTransform = brush.getTransform();
        brush.appendMatrix(target.matrixStack);
      }

      if (!(brush instanceof SolidBrush) && !(brush instanceof ByteAccumulator)) {
        // The unit-scaled transform is applied only if it is invertible. This change is not undone
        // here; fillShape puts the brush transform back when it differs.
        AffineMatrix unitTransform = AffineMatrix.wrap(HeaderInfo
            .applyUnitScale(brush.getTransform().getTransform(), target.getUnits(),
                target.getPageScale()));

        if (unitTransform.isInvertible()) {
          brush.appendTo(unitTransform);
        }
      }

      if (brush instanceof SolidBrush) {
        // Solid brushes supply a separate Paint from buildPaint, while other brushes act as the
        // Paint themselves.
        target.getGraphics().setPaint(brush.buildPaint());
      } else {
        target.getGraphics().setPaint(brush);
      }

      // Snap the path points to whole pixels for multi-stop gradients.
      if (brush instanceof MultiStopGradientPaint) {
        GlyphPath shapePath = GlyphPath.fromShape(transformed);
        ShapePath boundedPath = shapePath.pathIterator();
        PointF[] shifted = boundedPath.getPoints();

        for (int i = 0; i < shifted.length; i++) {
          // For example, point (10.4, 3.6) becomes (10, 4), so the gradient edges fall on whole
          // pixels.
          shifted[i].setX(Math.round(shifted[i].getX()));
          shifted[i].setY(Math.round(shifted[i].getY()));
        }

        transformed = new GlyphPath(shifted, boundedPath.getTypes()).getPath();
      }

      if (needsStroke) {
        target.getGraphics().draw(transformed);
      }

      if (needsFill) {
        int renderMode = target.getRenderMode();
        int antialiasMode = target.getAntialiasMode();
        // The half-pixel offset applies only for render modes 0, 1 or 3 together with antialias
        // mode 2 or 4; otherwise the shape is filled as given.
        boolean noOffset = renderMode == 0 || renderMode == 3 || renderMode == 1;
        Shape renderShape = transformed;

        if (noOffset && (antialiasMode == 4 || antialiasMode == 2)) {
          renderShape = halfPixelOffset.createTransformedShape(transformed);
        }

        target.getGraphics().fill(renderShape);
      }
    } finally {
      if (originalTransform != null) {
        brush.appendTo(originalTransform);
      }
    }
  }

  final void fillShape(TransformedPaint brush, Shape shape) {
    if (brush == null) {
      throw new ArgumentNullException("Value of 'brush' cannot be null");
    } else if (shape == null) {
      throw new ArgumentNullException("Value of 'shape' cannot be null");
    }

    // Clip, brush transform and canvas matrix are captured before applyUnitScale changes state,
    // and all are restored in the finally block.
    Shape clip = target.getGraphics().getClip();
    AffineMatrix originalTransform = brush.getTransform();
    Shape transformHost = ShapeConverter.toShape(shape);
    AffineMatrix priorTransform = target.getCurrentMatrix();

    target.applyUnitScale();
    AffineTransform savedGraphicsTransform = null;

    if (target.isInvertedRender()) {
      savedGraphicsTransform = target.getGraphics().getTransform();
      AffineTransform effective = target.getCurrentAwt();

      if (!savedGraphicsTransform.isIdentity()) {
        // Cloned so the pre-concatenation changes a copy, not the object getCurrentAwt returned.
        effective = (AffineTransform) effective.clone();
        effective.preConcatenate(savedGraphicsTransform);
      }

      Rectangle2D shapeBounds = transformHost.getBounds2D();
      // The int cast truncates toward zero, so x 10.3 gives 10 and x -2.5 gives -2.
      int floorX = (int) shapeBounds.getX();
      int floorY = (int) shapeBounds.getY();
      float truncatedX = floorX;
      HeaderInfo.compareFloats((float) shapeBounds.getX(), truncatedX);
      float truncatedY = floorY;
      HeaderInfo.compareFloats((float) shapeBounds.getY(), truncatedY);

      if (effective.isIdentity() && brush instanceof SolidBrush) {
        if (target.getAntialiasMode() != 4) {
          target.getAntialiasMode();
        }
      } else if (brush instanceof AxialGradientPaint
          && !((AxialGradientPaint) brush).isAccelerated()) {
        if (!HeaderInfo.isPixelUnit(target.getUnits())) {
          // pixels is the size of one unit in pixels. The path is scaled into pixel space, mapped
          // through the current matrix, rounded up, then mapped back by the inverse and rescaled
          // by pixels.
          float pixels = (float) HeaderInfo.convertUnits(1, target.getUnits(), 1.0D);
          GlyphPath glyphPath = ShapeConverter.toGlyphPath(transformHost);
          float inverseScale = 1.0F / pixels;
          glyphPath.transform(new AffineMatrix(inverseScale, 0.0F, 0.0F, inverseScale, 0.0F, 0.0F));

          if (target.getCurrentMatrix().isInvertible()) {
            glyphPath.transform(target.getCurrentMatrix());
          }

          PointF[] scaledPoints = glyphPath.getPoints();
          byte[] antialias = glyphPath.getPointTypes();

          for (int i = 0; i < antialias.length; i++) {
            // Math.ceil rounds each point up, so (3.2, 7.0) becomes (4, 7).
            scaledPoints[i] = new PointF((float) Math.ceil(scaledPoints[i].getX()),
                (float) Math.ceil(scaledPoints[i].getY()));
          }

          glyphPath = new GlyphPath(scaledPoints, antialias);

          if (target.getCurrentMatrix().isInvertible()) {
            AffineMatrix inverseMatrix = target.getCurrentMatrix();
            inverseMatrix.invert();
            glyphPath.transform(inverseMatrix);
          }

          glyphPath.transform(new AffineMatrix(pixels, 0.0F, 0.0F, pixels, 0.0F, 0.0F));
          transformHost = ShapeConverter.toShape(glyphPath);
        }

        // Misaligned when the bounds' x or y has a fractional part.
        boolean misaligned = !(shapeBounds.getX() == truncatedX && shapeBounds.getY() == truncatedY);
        // For example, x 10.3 rounds to 10 for a shift of -0.3, and x 10.6 rounds to 11 for +0.4,
        // moving the shape to the nearest whole pixel.
        double translateX = Math.round(shapeBounds.getX()) - shapeBounds.getX();
        double translateY = Math.round(shapeBounds.getY()) - shapeBounds.getY();

        // This runs only when effective is identity, so dividing by its scale values divides by 1.
        if (misaligned && effective.isIdentity()) {
          AffineTransform translation = AffineTransform.getTranslateInstance(translateX / effective
              .getScaleX(), translateY / effective.getScaleY());
          transformHost = translation.createTransformedShape(transformHost);
        }
      }

      // The shape now also includes the Graphics2D transform, which is why that transform is set
      // to identity before rendering and restored afterwards.
      transformHost = transformShape(transformHost, effective);
    } else {
      AffineTransform currentTransform = target.getCurrentAwt();

      if (!currentTransform.isIdentity()) {
        transformHost = currentTransform.createTransformedShape(transformHost);
      }

      if (brush instanceof TextureBrush) {
        TextureBrush textureBrush = (TextureBrush) brush;
        // The brush gets setOpacity with the render mode only when both its wrap mode and the
        // render mode equal 4.
        if (textureBrush.getWrapMode() == 4 && target.getRenderMode() == 4) {
          textureBrush.setOpacity(target.getRenderMode());
        }
      }
    }

    target.getCurrentAwt();

    if (savedGraphicsTransform != null) {
      target.getGraphics().setTransform(AffineMatrix.IDENTITY.getTransform());
    }

    try {
      // Fill only; no stroke is drawn.
      applyPaintAndRender(brush, transformHost, false, true);
    } finally {
      if (savedGraphicsTransform != null) {
        target.getGraphics().setTransform(savedGraphicsTransform);
      }

      if (priorTransform != null) {
        target.restoreMatrix(priorTransform);
      }

      target.getGraphics().setClip(clip);

      // The brush transform is restored only when it no longer equals the saved one. This also
      // undoes the unit-scale change made in applyPaintAndRender.
      if (originalTransform != null && !originalTransform.equals(brush.getTransform())) {
        brush.appendTo(originalTransform);
      }
    }
  }

  public final void paint(TransformedPaint brush, GlyphPath path) {
    // fillShape runs only when paintOversized reports it drew nothing.
    if (!paintOversized(brush, path)) {
      fillShape(brush, path);
    }
  }
}
