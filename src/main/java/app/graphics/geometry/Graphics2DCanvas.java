package app.graphics.geometry;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.collections2.TypedIterator;
import app.graphics.geom.GlyphPath;
import app.graphics.geom.GraphicsState;
import app.graphics.geom.AffineMatrix;
import app.graphics.geom.StateHolder;
import app.array.ArgumentException;
import app.array.NullArgumentException;
import font.fallback.FontFallback;
import app.geom.ShapeConverter;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import org.imaging.shared.render.gdi.core.helpers.FontHelper;
import app.imaging.units.HeaderInfo;
import image.frame.DrawParams;
import image.frame.MetafileImage;
import app.arrays.dynamic.ConsoleLog;
import app.array.FloatUtil;
import app.image.metafile.EmfMetafile;
import app.image.metafile.Metafile;
import app.image.metafile.MetafileRecord;
import app.dex.util.access.ValueHolder;
import lib.common.internal.paragraph.GlyphOutlineSource;
import lib.common.internal.paragraph.ParagraphLayout;

final class Graphics2DCanvas extends GraphicsContext {
   private static int defaultSize = Integer.MAX_VALUE;
   private int textAntialiasMode;
   private int renderMode = 0;
   private Integer interpolationHint;
   Integer interpolationCode = this.interpolationHint = 3;
   private int renderingMode = 0;
   private int pageQuality = 4;
   private int pageUnit = 1;
   private float pageScale = 1.0F;
   private AffineTransform currentTransform = new AffineTransform();
   private MutablePoint paintOffset = new MutablePoint(0, 0);
   private GraphicsState savedStates = null;
   @Deprecated
   private ShapePainter2 shapeRenderer = new ShapePainter2(this);
   private ShapePainter fillRenderer = new ShapePainter(this);
   private ImageDrawer imageRenderer = new ImageDrawer(this);
   Graphics2D graphics;
   Blending image;
   AffineMatrix matrixStack;
   private float resolutionX;
   private float resolutionY;
   private Rectangle bounds;
   private HintController hintController;
   @Override

   public final int getPageUnit() {
      return this.pageUnit;
   }

   @Override

   public final int getCompositingMode() {
      return this.hintController.getCompositingMode();
   }

   @Override

   public final void drawBezier(PenStroke pen, PointF p1, PointF p2, PointF p3, PointF p4) {
      this.fillCubicImpl(pen, p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY(),
              p4.getX(), p4.getY());
   }

   @Override

   public final void drawArc(PenStroke pen, FloatRectangle rect, float startAngle, float sweepAngle) {
      this.fillRectImpl(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle,
              sweepAngle);
   }

   @Override

   public final FloatDimension measureString(String text, FontSpec font) {
      return this.measureText(text, font, null, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
   }

   @Override

   public final GraphicsState save() {
      return this.pushState(AffineMatrix.IDENTITY, false);
   }

   @Override

   public final void endContainer(StateHolder stateHolder) {
      if (stateHolder == null) {
         throw new NullArgumentException("Value of 'container' cannot be null");
      }

      this.restore(stateHolder.getState());
   }

   @Override

   public final void resetTransform() {
      this.matrixStack.reset();
      this.currentTransform = new AffineTransform();
   }

   @Override

   public final void drawImagePointsWithAttributes(Blending image, PointF[] points, FloatRectangle sourceRect,
                                                   int unit, DrawParams attributes) {
      this.imageRenderer.drawToPointsWithAttributes(image, points, sourceRect, unit, attributes);
   }

   @Override

   public final ImageWarp getClip() {
      Shape shape = this.getGraphics2D().getClip();
      if (shape == null) {
         return new ImageWarp();
      } else {
         Area area = new Area(shape);
         if (area.isEmpty()) {
            ImageWarp region = new ImageWarp();
            region.setIdentity();
            return region;
         } else {
            Area area2 = area.createTransformedArea(inverseTransform(this));
            area2 = area2.createTransformedArea(this.currentTransform);
            if (area2 == null) {
               return null;
            } else {
               GlyphPath path = GlyphPath.fromShape(area2);
               return new ImageWarp(path);
            }
         }
      }
   }

   @Override

   public final void setPaintOffset(MutablePoint offset) {
      if (offset == null) {
         throw new NullArgumentException("Argument cannot be null");
      } else {
         this.paintOffset = offset;
      }
   }

   @Override

   public final void fillPieRect(TransformedPaint brush, IntRectangle rect, float startAngle, float sweepAngle) {
      this.fillPie(brush, rect.getX(), rect.getY(), (float) rect.getWidth(), (float) rect.getHeight(), startAngle,
              sweepAngle);
   }

   @Override

   public final void setClipPath(GlyphPath path, int combineMode) {
      if (path == null) {
         throw new NullArgumentException("path");
      } else {
         this.applyClipArea(new Area(ShapeConverter.toShape(path.getShape())), combineMode);
      }
   }

   @Override

   public final void resetClip() {
      this.currentTransform = new AffineTransform();
      this.setClipShape(null);
   }

   @Override

   public final void fillPath(TransformedPaint brush, GlyphPath path) {
      this.shapeRenderer.paint(brush, path);
   }

   final AffineMatrix applyUnitScale() {
      AffineMatrix matrix = this.getWorldTransform();
      if (Math.abs(HeaderInfo.convertFloat(2, getPageUnit(), getDpiY()) - 1.0F) > 0.001
              && !HeaderInfo.isPixelUnit(getPageUnit())) {
         float f = HeaderInfo.convertFloat(2, getPageUnit(), getDpiX());
         float f2 = HeaderInfo.convertFloat(2, getPageUnit(), getDpiY());
         this.multiplyTransform(new AffineMatrix(f, 0.0F, 0.0F, f2, 0.0F, 0.0F), 1);
      }

      return matrix;
   }

   final AffineTransform getDeviceTransform() {
      return HeaderInfo.applyUnitScale(this.getWorldTransform().getTransform(), this.getPageUnit(),
              this.getPageScale());
   }

   public final void fillRect(PenStroke pen, float x, float y, float width, float height) {
      GlyphPath path = new GlyphPath();
      path.addRectangle(x, y, width, height);
      this.fillRenderer.drawPath(pen, path);
   }

   @Override

   public final float getDpiY() {
      return this.resolutionY;
   }

   @Override

   public final void drawImageRectToRect(Blending image, FloatRectangle destRect, FloatRectangle srcRect, int unit) {
      this.imageRenderer.drawRectFToRectF(image, destRect, srcRect, unit);
   }

   @Override

   public final FloatDimension measureStringInSize(String text, FontSpec font, FloatDimension layoutArea, StringFormat format) {
      return this.measureText(text, font, format, layoutArea.getWidth(), layoutArea.getHeight(), null);
   }

   @Override

   public final void scaleTransform(float sx, float sy, int order) {
      if (!(sx == 0.0F | sy == 0.0F)) {
         this.concatTransform(AffineTransform.getScaleInstance((double) sx, (double) sy), order);
         this.currentTransform = invertMatrix(this.getWorldTransform());
      } else {
         throw new ArgumentException("Value of 'sx' or 'sy' is invalid");
      }
   }

   @Override

   public final void drawImageTransformed(Blending image, AffineMatrix matrix) {
      this.imageRenderer.drawTransformed(image, matrix, false);
   }

   @Override

   public final void drawCurveSegment(PenStroke pen, PointF[] points, int offset, int segments, float tension) {
      GlyphPath path = new GlyphPath();
      path.addCurve(points, offset, segments, tension);
      this.drawPath(pen, path);
   }

   @Override

   public final MutablePoint getPaintOffset() {
      return this.paintOffset;
   }

   @Override

   public final void drawBeziers(PenStroke pen, PointF[] points) {
      GlyphPath path = new GlyphPath();
      path.addBeziers(points);
      this.drawPath(pen, path);
   }

   @Override

   public final void fillRectangle(TransformedPaint brush, float x, float y, float width, float height) {
      if (brush instanceof TextureBrush) {
         TextureBrush transformableBrush = (TextureBrush) brush;
         if (transformableBrush.getWrapMode() == 4) {
            AffineMatrix matrix = transformableBrush.getBrushTransform();
            try {

               this.shapeRenderer.fillShape(brush, new Rectangle2D.Float(x, y, width, height));
               return;
            } finally {
               transformableBrush.multiplyTransform(matrix);
            }
         }
      }

      this.shapeRenderer.fillShape(brush, new Rectangle2D.Float(x, y, width, height));
   }

   @Override

   public final void setTransform(AffineMatrix matrix) {
      if (matrix == null) {
         throw new NullPointerException("Value of 'value' cannot be null");
      } else if (!matrix.isInvertible()) {
         throw new ArgumentException("Value of 'value' is invalid");
      } else {
         matrix.copyTo(this.matrixStack);
         this.currentTransform = invertMatrix(this.getWorldTransform());
      }
   }

   public final void fillEllipseImpl(TransformedPaint brush, float x, float y, float width, float height) {
      Ellipse2D ellipse = new Ellipse2D.Float(x, y, width, height);
      this.shapeRenderer.fillShape(brush, ellipse);
   }

   @Override

   public final int getPageQuality() {
      return this.pageQuality;
   }

   @Override

   public final void drawStringAt(String text, FontSpec font, TransformedPaint brush, PointF point) {
      this.drawTextImpl(text, font, brush, point.getX(), point.getY(), Float.POSITIVE_INFINITY,
              Float.POSITIVE_INFINITY, null);
   }

   @Override

   public final void fillRectangleF(TransformedPaint brush, FloatRectangle rect) {
      this.fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
   }

   @Override

   public final void drawClosedCurve(PenStroke pen, PointF[] points, float tension, int fillMode) {
      GlyphPath path = new GlyphPath(fillMode);
      path.addClosedCurve(points, tension);
      this.drawPath(pen, path);
   }

   @Override
   public final void multiplyTransform(AffineMatrix matrix, int parameter) {
      if (matrix == null) {
         throw new NullArgumentException("Value of 'matrix' cannot be null");
      }

      if (!matrix.isInvertible()) {
         throw new ArgumentException("Value of 'matrix' is invalid");
      }

      this.concatTransform(matrix.getTransform(), parameter);
      this.currentTransform = invertMatrix(this.getWorldTransform());
   }

   public final void fillCubicImpl(PenStroke pen, float f, float f2, float f3, float f4, float f5, float f6, float f7,
                                   float f8) {
      GlyphPath path = new GlyphPath();
      path.addBezier(f, f2, f3, f4, f5, f6, f7, f8);
      this.fillRenderer.drawPath(pen, path);
   }

   @Override

   public final void setPageQuality(int n) {
      if (n >= 0 && n <= 12) {
         this.pageQuality = n;
      } else {
         throw new ArgumentException();
      }
   }

   @Override

   public final void setRenderMode(int n) {
      this.renderMode = n;
   }

   @Override

   public final void drawPolygon(PenStroke pen, PointF[] points) {
      GlyphPath path = new GlyphPath();
      path.addPolygon(points);
      this.fillRenderer.drawPath(pen, path);
   }

   @Override

   public final void fillRectangleInts(TransformedPaint brush, int x, int y, int width, int height) {
      this.fillRectangle(brush, (float) x, (float) y, (float) width, (float) height);
   }

   @Override

   public final void fillIntRectangle(TransformedPaint brush, IntRectangle rect) {
      this.fillRectangleInts(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
   }

   @Override

   public final void fillRectangles(TransformedPaint brush, FloatRectangle[] rects) {
      if (rects == null) {
         throw new NullArgumentException("Value of 'rects' cannot be null");
      } else if (rects.length == 0) {
         throw new ArgumentException("Value of 'rects' cannot be empty");
      } else {
         for (FloatRectangle rect : rects) {
            GlyphPath path = new GlyphPath();
            path.appendRectangle(rect);
            this.shapeRenderer.fillShape(brush, path.getShape());
         }

      }
   }

   final boolean isInvertedRender() {
      return this.getRenderMode() != 4 && this.getRenderMode() != 2;
   }

   @Override

   public final void drawImagePoints(Blending image, PointF[] points, FloatRectangle sourceRect, int unit) {
      this.imageRenderer.drawToPoints(image, points, sourceRect, unit);
   }

   @Override

   public final void fillClosedCurve(TransformedPaint brush, PointF[] points, int fillMode, float tension) {
      GlyphPath path = new GlyphPath(fillMode);
      path.addClosedCurve(points, tension);
      this.fillPath(brush, path);
   }

   @Override

   public final float getDpiX() {
      return this.resolutionX;
   }

   public final void clipPath(GlyphPath path) {
      this.setClipPath(path, 0);
   }

   @Override

   public final void fillEllipseRect(TransformedPaint brush, FloatRectangle rect) {
      this.fillEllipseImpl(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
   }

   @Override

   public final void drawImageRectWithAttributes(Blending image, IntRectangle destRect, int srcX, int srcY,
                                                 int srcWidth, int srcHeight, int unit,
                                                 DrawParams attributes) {
      this.imageRenderer.drawWithAttributes(image, destRect, srcX, srcY, srcWidth, srcHeight, unit, attributes);
   }

   @Override

   public final void rotateTransform(float angle, int order) {
      this.concatTransform(AffineTransform.getRotateInstance(Math.toRadians((double) angle)), order);
      this.currentTransform = invertMatrix(this.getWorldTransform());
   }

   @Override

   public final void drawLines(PenStroke pen, PointF[] points) {
      GlyphPath path = new GlyphPath();
      path.addLines(points);
      this.drawPath(pen, path);
   }

   @Override

   public final void dispose() {
      this.getGraphics2D().dispose();
   }

   @Override

   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj == null) {
         return false;
      } else if (!(obj instanceof Graphics2DCanvas)) {
         return false;
      } else {
         Graphics2DCanvas other = (Graphics2DCanvas) obj;
         return this.getGraphics2D().getClip() == null ? other.getGraphics2D().getClip() == null
                 : (this.getGraphics2D().getClip().equals(other.getGraphics2D().getClip()) ? true
                 : Arrays.equals(GlyphPath.fromShape(this.getGraphics2D().getClip()).getPoints(),
                 GlyphPath.fromShape(other.getGraphics2D().getClip()).getPoints()))

                 && this.getCompositingQuality() == other.getCompositingQuality()
                 && (this.interpolationHint == null
                 ? other.interpolationHint == null
                 : this.interpolationHint.equals(other.interpolationHint))
                 && (this.interpolationCode == null
                 ? other.interpolationCode == null
                 : this.interpolationCode.equals(other.interpolationCode))
                 && (this.graphics == null
                 ? other.graphics == null
                 : this.graphics.equals(other.graphics))
                 && (this.savedStates == null
                 ? other.savedStates == null
                 : this.savedStates.equals(other.savedStates))
                 && Float.floatToIntBits(this.pageScale) == Float.floatToIntBits(other.pageScale)
                 && this.pageUnit == other.pageUnit
                 && this.renderMode == other.renderMode
                 && (this.paintOffset == null
                 ? other.paintOffset == null
                 : this.paintOffset.equals(other.paintOffset))
                 && this.pageQuality == other.pageQuality
                 && this.textAntialiasMode == other.textAntialiasMode
                 && (this.matrixStack == null
                 ? other.matrixStack == null
                 : this.matrixStack.equals(other.matrixStack))
                 && (this.bounds == null ? other.bounds == null
                 : this.bounds.equals(other.bounds));
      }
   }

   @Override

   public final void drawStringInRect(String text, FontSpec font, TransformedPaint brush, FloatRectangle rect) {
      this.drawTextImpl(text, font, brush, rect.getX(), rect.getY(), rect.getWidth(),
              rect.getHeight(), null);
   }

   @Override

   public final void drawStringAtFormatted(String text, FontSpec font, TransformedPaint brush, PointF point, StringFormat format) {
      this.drawTextImpl(text, font, brush, point.getX(), point.getY(), Float.POSITIVE_INFINITY,
              Float.POSITIVE_INFINITY, format);
   }

   @Override

   public final void clear(ArgbColor color) {
      int mode = this.getCompositingMode();

      try {
         if (Blending.isPremultipliedFormat(this.image.getAlphaFormat()) && (color.getAlpha() & 255) < 255) {
            int alpha = color.getAlpha() & 255;
            double d = 255.0 / (double) alpha;
            color = ArgbColor.ofArgb(alpha,
                    (int) (Math.round((double) (color.getR() & 255) / d) * d),
                    (int) (Math.round((double) (color.getG() & 255) / d) * d),
                    (int) (Math.round((double) (color.getB() & 255) / d) * d));
            this.setCompositingMode(1);
         }

         Shape shape = this.getGraphics2D().getClip();
         this.getGraphics2D().setClip((Shape) null);
         Area area = new Area(shape == null ? (new ImageWarp()).getArea() : shape);
         Paint paint = this.getGraphics2D().getPaint();

         try {
            this.getGraphics2D().setPaint(color.toColor());
            this.getGraphics2D().fill(area);
         } finally {
            this.getGraphics2D().setPaint(paint);
            this.getGraphics2D().setClip(shape);
         }
      } finally {
         this.setCompositingMode(mode);
      }

   }

   @Override

   public final void setCompositingMode(int n) {
      this.hintController.setCompositingMode(n);
   }

   @Override

   public final void setClipRegion(ImageWarp region) {
      this.combineClipRegion(region, 0);
   }

   @Override

   public final void drawEllipse(PenStroke pen, FloatRectangle rect) {
      this.fillRectInt(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
   }

   @Override

   public final void fillPolygonMode(TransformedPaint brush, PointF[] points, int fillMode) {
      GlyphPath path = new GlyphPath(fillMode);
      path.addPolygon(points);
      path.closeFigure();
      this.fillPath(brush, path);
   }

   @Override

   public final StateHolder beginContainer(FloatRectangle destRect, FloatRectangle srcRect, int unit) {
      AffineMatrix matrix = new AffineMatrix(srcRect.copyRect(),
              new PointF[]{new PointF(destRect.getX(), destRect.getY()),
                      new PointF(destRect.getX() + destRect.getWidth(), destRect.getY()),
                      new PointF(destRect.getX(), destRect.getY() + destRect.getHeight())});
      float f = (float) HeaderInfo.convertUnits(2, unit, HeaderInfo.convertUnits(this.getPageUnit(), 2, 1.0));
      matrix.scale(f, f);
      return new StateHolder(this.pushState(matrix, true));
   }

   @Override

   public final float getPageScale() {
      return this.pageScale;
   }

   public final void drawArcOutline(PenStroke pen, float f, float f2, float f3, float f4, float f5, float f6) {
      GlyphPath path = new GlyphPath();
      path.addPie(f, f2, f3, f4, f5, f6);
      this.drawPath(pen, path);
   }

   @Override

   public final void translate(float dx, float dy) {
      this.translateTransform(dx, dy, 0);
   }

   @Override

   public final int getInterpolationMode() {
      RenderingHints renderingHints = this.getGraphics2D().getRenderingHints();
      if (renderingHints.containsKey(RenderingHints.KEY_INTERPOLATION)) {
         Object object = renderingHints.get(RenderingHints.KEY_INTERPOLATION);
         if (object == RenderingHints.VALUE_INTERPOLATION_BILINEAR) {
            this.interpolationHint = this.interpolationHint == 3 || this.interpolationHint == 6
                    || this.interpolationHint == 2 ? this.interpolationHint : 3;
         } else if (object == RenderingHints.VALUE_INTERPOLATION_BICUBIC) {
            this.interpolationHint = this.interpolationHint == 4 || this.interpolationHint == 7
                    || this.interpolationHint == 1 ? this.interpolationHint : 4;
         } else if (object == RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR) {
            this.interpolationHint = 5;
         } else {
            this.interpolationHint = 0;
         }
      } else {
         this.interpolationHint = 0;
      }

      return this.interpolationHint;
   }

   @Override

   public final void setCompositingQuality(int n) {
      this.hintController.setCompositingQuality(n);
      RenderingHints renderingHints = this.getGraphics2D().getRenderingHints();
      if (n != 0 && n != 1) {
         if (n == 2 || n == 3) {
            renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
         } else if (n == 4) {
            renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
         }
      } else {
         renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
      }

      this.getGraphics2D().setRenderingHints(renderingHints);
   }

   public final void drawLinePen(PenStroke pen, float x1, float y1, float x2, float y2) {
      if (x1 != x2 || y1 != y2) {
         GlyphPath path = new GlyphPath();
         path.addLine(x1, y1, x2, y2);
         this.drawPath(pen, path);
      }

   }

   @Override

   public final void drawStringInRectFormatted(String text, FontSpec font, TransformedPaint brush, FloatRectangle rect,
                                               StringFormat format) {
      this.drawTextImpl(text, font, brush, rect.getX(), rect.getY(), rect.getWidth(),
              rect.getHeight(), format);
   }

   @Override

   public final void setPageScale(float f) {
      if (f <= 0.0F) {
         throw new ArgumentException("PageScale property's value can not be less or equal to zero");
      } else {
         this.pageScale = f;
      }
   }

   @Override

   public final void drawImageAtPoint(Blending image, MutablePoint point) {
      this.imageRenderer.drawAtInts(image, point.getX(), point.getY());
   }

   @Override

   public final void fillPolygon(TransformedPaint brush, PointF[] points) {
      this.fillPolygonMode(brush, points, 0);
   }

   @Override

   public final void drawPie(PenStroke pen, FloatRectangle rect, float startAngle, float sweepAngle) {
      this.drawArcOutline(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
   }

   public final FloatDimension measureStringAt(String text, FontSpec font, PointF origin, StringFormat format) {
      return this.measureText(text, font, format, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
   }

   final int getSavedDepth() {
      return this.renderingMode;
   }

   @Override

   public final void drawImageIntRect(Blending image, int x, int y, int width, int height) {
      this.imageRenderer.drawIntBounds(image, x, y, width, height);
   }

   @Override

   public final int getTextAntialiasMode() {
      return this.textAntialiasMode;
   }

   @Override

   public final void scale(float sx, float sy) {
      this.scaleTransform(sx, sy, 0);
   }

   @Override

   public final void fillRegion(TransformedPaint brush, ImageWarp region) {
      this.shapeRenderer.fillShape(brush, region.getArea());
   }

   public final void setClipIntRect(IntRectangle rect, int combineMode) {
      this.setClipRect(FloatRectangle.fromRect(rect), combineMode);
   }

   @Override

   public final void drawCurveTension(PenStroke pen, PointF[] points, float tension) {
      if (points == null) {
         throw new NullArgumentException("Value 'points' cannot be null");
      }

      this.drawCurveSegment(pen, points, 0, points.length - 1, tension);
   }

   @Override

   public final void combineClipRegion(ImageWarp region, int combineMode) {
      if (region == null) {
         throw new NullArgumentException("region");
      }

      boolean infinite = region.isInfinite(this);
      Area area = (Area) region.getArea().clone();
      if (infinite) {
         boolean clipInfinite = this.getClip().isInfinite(this);
         switch (combineMode) {
            case 0:
               this.setClipShape(null);
               return;
            case 1:
               if (clipInfinite) {
                  this.setClipShape(null);
                  return;
               }

               this.applyClipArea(area, combineMode);
               return;
            case 2:
               this.setClipShape(null);
               return;
            case 3:
            case 4:
            case 5:
               this.applyClipArea(area, combineMode);
               return;
            default:
               throw new ArgumentException();
         }
      }

      this.applyClipArea(area, combineMode);
   }

   @Override

   public final int getSmoothingMode() {
      RenderingHints renderingHints = this.getGraphics2D().getRenderingHints();
      if (renderingHints.containsKey(RenderingHints.KEY_ANTIALIASING)) {
         Object antialias = renderingHints.get(RenderingHints.KEY_ANTIALIASING);
         if (antialias == RenderingHints.VALUE_ANTIALIAS_ON) {
            if (renderingHints.containsKey(RenderingHints.KEY_RENDERING)) {
               Object rendering = renderingHints.get(RenderingHints.KEY_RENDERING);
               if (rendering == RenderingHints.VALUE_RENDER_QUALITY) {
                  return 4;
               }

               if (rendering == RenderingHints.VALUE_RENDER_SPEED) {
                  return 3;
               }
            }

            return 4;
         }

         if (antialias == RenderingHints.VALUE_ANTIALIAS_DEFAULT) {
         }
      }

      return 3;
   }

   @Override

   public final void drawImageUnscaledAndClipped(Blending image, IntRectangle rect) {
      if (image == null) {
         throw new NullArgumentException("Value of 'image' cannot be null");
      }

      int width = Math.min(rect.getWidth(), image.getWidth());
      int height = Math.min(rect.getHeight(), image.getHeight());
      Shape clip = this.getGraphics2D().getClip();
      this.setClipIntRect(rect, 1);
      this.drawImageRegion(image, rect, 0, 0, width, height, 2);
      this.getGraphics2D().setClip(clip);
   }

   @Override

   public final AffineMatrix getWorldTransform() {
      return this.matrixStack.copy();
   }

   @Override

   public final void drawImageAtInts(Blending image, int x, int y) {
      this.imageRenderer.drawAtInts(image, x, y);
   }

   @Override

   public final void setClipRect(FloatRectangle rect, int combineMode) {
      this.applyClipArea(new Area(new Rectangle2D.Float(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight())), combineMode);
   }

   @Override

   public final void drawImageUnscaled(Blending image, int x, int y) {
      if (image == null) {
         throw new NullArgumentException("Value of 'image' cannot be null");
      }

      this.drawImageIntRect(image, x, y, image.getWidth(), image.getHeight());
   }

   @Override

   public final StateHolder beginDefaultContainer() {
      return new StateHolder(this.pushState(AffineMatrix.IDENTITY, true));
   }

   @Override

   public final void multiplyTransformMatrix(AffineMatrix matrix) {
      this.multiplyTransform(matrix, 0);
   }

   @Override

   public final void restore(GraphicsState state) {
      GraphicsState current = this.savedStates;
      boolean found = false;
      while (current != null) {
         if (current == state) {
            found = true;
            break;
         }

         current = current.getParent();
      }

      if (found) {
         // pop every state saved after the requested one
         while (this.popState() != state) {
         }

         state.apply(this);
      }
   }

   Graphics2DCanvas(Blending image) {
      if (image == null) {
         throw new NullArgumentException("Value of 'image' cannot be null");
      } else if (Blending.isIndexedFormat(image.getPixelFormat())) {
         throw new RuntimeException("Cannot create graphic object from indexed image format");
      } else {
         this.graphics = (Graphics2D) ((java.awt.image.BufferedImage) image.getFrame().getImage()).getGraphics();
         this.image = image;
         this.matrixStack = new AffineMatrix();
         this.getGraphics2D().setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
                 RenderingHints.VALUE_COLOR_RENDER_QUALITY);
         this.setInterpolation(3);
         this.setTextRenderHints(0);
         this.setRenderQuality(3);
         this.setPageQuality(4);
         this.resolutionX = this.image.getHorizontalResolution();
         this.resolutionY = this.image.getVerticalResolution();
         this.bounds = new Rectangle(this.image.getWidth(), this.image.getHeight());
         this.hintController = new HintController(this);
         this.graphics.setRenderingHint(BlockContext.KEY_GRAPHICS, this);
         this.graphics.setRenderingHint(BlockContext.KEY_DPI_X, this.resolutionX);
         this.graphics.setRenderingHint(BlockContext.KEY_DPI_Y, this.resolutionY);
      }
   }

   private GraphicsState pushState(AffineMatrix matrix, boolean includeShape) {
      GraphicsState graphicsState = new GraphicsState(this, matrix, includeShape);
      graphicsState.setParent(this.savedStates);
      this.savedStates = graphicsState;
      return graphicsState;
   }

   private void applyClipArea(Area clipArea, int combineMode) {
      Shape shape = HeaderInfo.roundShape(HeaderInfo.transformShape(
              HeaderInfo.transformShape(clipArea, this.getWorldTransform().getTransform()),
              buildPageTransform(this)));
      if (combineMode == 0) {
         this.currentTransform = invertMatrix(this.getWorldTransform());
         this.setClipShape(shape);
         return;
      }

      Shape clipShape = this.getGraphics2D().getClip();
      if (clipShape == null) {
         clipShape = (new ImageWarp()).getArea();
      }

      Area current = new Area(HeaderInfo.roundShape(clipShape));
      Area added = new Area(shape);
      switch (combineMode) {
         case 1:
            current.intersect(added);
            this.setClipShape(current);
            break;
         case 2:
            current.add(added);
            this.setClipShape(current);
            break;
         case 3:
            current.exclusiveOr(added);
            this.setClipShape(current);
            break;
         case 4:
            current.subtract(added);
            this.setClipShape(current);
            break;
         case 5:
            added.subtract(current);
            this.setClipShape(added);
            this.currentTransform = invertMatrix(this.getWorldTransform());
            break;
         default:
            throw new ArgumentException();
      }
   }

   private void concatTransform(AffineTransform transform, int order) {
      AffineMatrix.multiplyTransforms(this.matrixStack.getTransform(), transform, order);
   }

   private static AffineTransform inverseTransform(GraphicsContext graphics) {
      AffineTransform affineTransform = buildPageTransform(graphics);
      AffineTransform affineTransform2 = null;

      try {
         affineTransform2 = affineTransform.createInverse();
      } catch (NoninvertibleTransformException e) {
         ConsoleLog.logLine(e.getMessage());
         affineTransform2 = new AffineTransform();
      }

      return affineTransform2;
   }

   private void setClipShape(Shape shape) {
      if (shape == null) {
         this.getGraphics2D().setClip((Shape) null);
      } else {
         Shape shape2 = HeaderInfo.simplifyRectangle(shape);
         if (shape2 instanceof Rectangle2D.Double) {
            Rectangle rectangle = (new ImageWarp()).getDefaultSize();
            Rectangle2D.Double rect = (Rectangle2D.Double) shape2;
            if (rect.getWidth() >= (double) rectangle.width || rect.getHeight() >= (double) rectangle.height) {
               this.getGraphics2D().setClip((Shape) null);
               return;
            }

            this.getGraphics2D().setClip(rect);
         } else {
            this.getGraphics2D().setClip(shape);
         }

      }
   }

   private static String stripCombiningMarks(String string) {
      String[] stringArray = new String[]{"\u0483\u0483", "\u0484\u0484", "\u0485\u0485", "\u0486\u0486"};

      for (int i = 0; i < 4; i++) {
         String locator = stringArray[i];

         String oldValue;
         do {
            oldValue = string.replaceAll(locator, locator.substring(1));
            if (oldValue.length() == string.length()) {
               break;
            }

            string = oldValue;
         } while (true);

         string = oldValue;
      }

      return string;
   }

   static Bitmap2 scaleBitmap(Bitmap2 bitmap, float scaleX, float scaleY) {
      scaleX = Math.abs(scaleX);
      scaleY = Math.abs(scaleY);
      if (!(scaleX >= 1.0F && scaleY >= 1.0F)) {
         float widthFactor = 1.0F / scaleX;
         float heightFactor = 1.0F / scaleY;
         Bitmap2 output;
         if (Blending.isIndexedFormat(bitmap.getPixelFormat())) {
            output = new Bitmap2(bitmap.getWidth(),
                    bitmap.getHeight(), 2498570);
            GraphicsContext.fromImage(output).drawImageAtPoint(bitmap, new MutablePoint(0, 0));
         } else {
            output = (Bitmap2) bitmap.copy();
         }

         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         int[][][] array = new int[width][height][4];

         for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
               ArgbColor color = bitmap.getPixel(x, y);
               array[x][y][0] = color.getAlpha() & 255;
               array[x][y][1] = color.getR() & 255;
               array[x][y][2] = color.getG() & 255;
               array[x][y][3] = color.getB() & 255;
            }
         }

         PixelResampler.resample(array, widthFactor, heightFactor);

         for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
               output.setPixel(x, y, ArgbColor.ofArgb(array[x][y][0], array[x][y][1], array[x][y][2], array[x][y][3]));
            }
         }

         return output;
      } else {
         return bitmap;
      }
   }

   private GraphicsState popState() {
      GraphicsState graphicsState2 = this.savedStates;
      this.savedStates = graphicsState2.getParent();
      return graphicsState2;
   }

   private static String removeNulls(String string) {
      return string.replaceAll("\u0000", "");
   }

   private void drawTextRuns(String string, FontSpec font, FontSpec alternateFont, TransformedPaint brush,
                             float x, float y, float width, float height, StringFormat formatString) {
      float xW = x;
      float yW = y;
      float haW = height;
      float waW = width;
      if (width == 0.0F) {
         waW = Float.POSITIVE_INFINITY;
      }

      if (formatString != null && formatString.getLineAlignment() != 0) {
         float measureWidth = formatString.isVertical() ? (float) defaultSize : waW;
         float measureHeight = formatString.isVertical() ? height : (float) defaultSize;
         FloatDimension boundsSize = this.measureText(string, font, formatString, measureWidth, measureHeight, null);
         float textSize = 0.0F;
         float textAlloc = 0.0F;
         if (!FloatUtil.isInfinite(waW)) {
            textSize = height;
            textAlloc = waW;
         }

         float capW;
         if (formatString.isVertical()) {
            capW = textAlloc - boundsSize.getWidth();
         } else {
            capW = textSize - boundsSize.getHeight();
         }

         if (formatString.getLineAlignment() == 1) {
            capW /= 2.0F;
         }

         if (!formatString.isVertical()) {
            yW = y + capW;
            if (!FloatUtil.isInfinite(height)) {
               haW = height - capW;
            }
         } else {
            if (!formatString.isRightToLeft() || formatString.getLineAlignment() != 2) {
               xW = x + capW;
            }

            if (!FloatUtil.isInfinite(waW)) {
               waW = waW - capW;
            }
         }
      }

      Paint prevPaint = this.getGraphics2D().getPaint();
      AffineTransform prevTransform = this.getGraphics2D().getTransform();

      try {
         this.getGraphics2D().setPaint(brush);
         this.getGraphics2D().setTransform(this.getDeviceTransform());
         boolean drawAsOutline = FloatUtil.isInfinite(waW) || formatString != null && formatString.isNoClip();
         Shape originalClip = null;
         if (!drawAsOutline && waW != 0.0F && haW != 0.0F) {
            originalClip = this.getGraphics2D().getClip();
            this.getGraphics2D().clip(new Rectangle2D.Float(x, y, width, height));
         }

         try {
            FontSpec scaledFont = FontHelper.scaleToGraphics(this, font);
            FontSpec scaledAlternate = null;
            if (alternateFont != null) {
               scaledAlternate = FontHelper.scaleToGraphics(this, alternateFont);
            }

            ParagraphLayout layout = new ParagraphLayout(this, string, scaledFont, scaledAlternate,
                    this.getGraphics2D().getFontRenderContext(), formatString, waW, haW, false);
            this.getGraphics2D().transform(layout.getLayoutTransform());

            for (GlyphOutlineSource glyphOutline = layout.nextLine(); glyphOutline != null;
                 glyphOutline = layout.nextLine()) {
               AffineTransform gtOld = this.getGraphics2D().getTransform();
               AffineMatrix matrix = new AffineMatrix();
               matrix.concatenate(AffineMatrix.wrap(gtOld));
               float shift = 0.0F;
               // fonts without a real italic face get a synthetic shear
               if (scaledFont.isItalic() && FontSpec.toAwtFont(scaledFont).getItalicAngle() == 0.0F) {
                  matrix.getTransform().concatenate(AffineTransform.getShearInstance(-0.17, 0.0));
                  this.getGraphics2D().setTransform(matrix.getTransform());
                  GlyphPath glyphPath = new GlyphPath();
                  FloatDimension glyphSize = this.measureStringAt(string, scaledFont, new PointF(xW, yW), formatString)
                          .copy();
                  glyphPath.addRectangle(xW, yW, glyphSize.getWidth(), glyphSize.getHeight());
                  glyphPath.transform(AffineMatrix.wrap(AffineTransform.getShearInstance(-0.17, 0.0)));
                  FontMetrics fontMetrics = this.getGraphics2D().getFontMetrics(FontSpec.toAwtFont(scaledFont));
                  if (glyphPath.getPointCount() > 0) {
                     shift = xW
                             - (glyphPath.getPoints()[0].getX()
                             + (glyphPath.getLastPoint().getX() - glyphPath.getPoints()[0].getX())
                             * (float) fontMetrics.getAscent() / (float) fontMetrics.getHeight());
                  } else {
                     shift = 0.0F;
                  }
               }

               float dX = xW + shift;
               if (brush instanceof TextureBrush) {
                  ((TextureBrush) brush).loadAdjustments(this);

                  try {
                     glyphOutline.moveTo(this, dX, yW);
                  } finally {
                     ((TextureBrush) brush).saveAdjustments(this);
                  }
               } else {
                  glyphOutline.moveTo(this, dX, yW);
               }

               this.getGraphics2D().setTransform(gtOld);
            }
         } finally {
            if (!drawAsOutline && waW != 0.0F && haW != 0.0F) {
               this.getGraphics2D().setTransform(this.getDeviceTransform());
               this.getGraphics2D().setClip(originalClip);
            }

         }
      } finally {
         this.getGraphics2D().setTransform(prevTransform);
         this.getGraphics2D().setPaint(prevPaint);
      }

   }

   private static FontSpec substituteFont(FontSpec font) {
      return FontHelper.needsSubstitute(font) ? new FontSpec("Times New Roman",
              font.getSize(), font.getStyle(), font.getUnit(),
              font.getCharSet(), font.isVerticalFont()) : font;
   }

   private static AffineTransform buildPageTransform(GraphicsContext graphics) {
      AffineTransform affineTransform = new AffineTransform();
      if (!HeaderInfo.isPixelUnit(graphics.getPageUnit())) {
         AffineTransform scale = new AffineTransform();
         scale.scale(graphics.getDpiX() / HeaderInfo.getHorizontalDpi(),
                 graphics.getDpiY() / HeaderInfo.getVerticalDpi());
         affineTransform.concatenate(scale);
      }

      if (graphics.getPageUnit() != 1) {
         AffineTransform scale = new AffineTransform();
         scale.scale((double) graphics.getPageScale(), (double) graphics.getPageScale());
         affineTransform.concatenate(scale);
      }

      AffineTransform scale = new AffineTransform();
      double s = HeaderInfo.convertUnits(graphics.getPageUnit(), 1, 1.0);
      scale.scale(s, s);
      affineTransform.concatenate(scale);
      return affineTransform;
   }

   private FloatDimension measureText(String string, FontSpec font, StringFormat format, float maxWidth, float maxHeight,
                             int[] result) {
      if (string != null && !string.isEmpty()) {
         if (font == null) {
            throw new NullArgumentException("font");
         } else {
            if (maxWidth <= 0.0F) {
               maxWidth = (float) defaultSize;
            }

            if (maxHeight <= 0.0F) {
               maxHeight = (float) defaultSize;
            }

            if (result != null) {
               result[0] = 0;
               result[1] = 0;
            }

            int prevAntialiasMode = this.getTextAntialiasMode();

            try {
               String preparedString = FontFallback.replaceEllipsis(font,
                       FontFallback.mapToPrivateUse(font.getName(), string));
               FontSpec fallbackFont = FontFallback.withFallback(font, preparedString);
               String fallbackName = fallbackFont.getName();
               FontSpec substitute = substituteFont(fallbackFont);
               FontSpec alternateFont = !fallbackName.equalsIgnoreCase(substitute.getName())
                       ? FontFallback.findFallbackFont(substitute, preparedString, 1) : substitute;
               String cleanString = stripCombiningMarks(removeNulls(preparedString));
               FontSpec scaledFont = FontHelper.scaleToGraphics(this, alternateFont);
               FontSpec scaledOriginal = FontHelper.scaleToGraphics(this, font);
               FontSpec layoutFont = FontHelper.applyFormat(scaledFont, format, this.getTextAntialiasMode());
               ParagraphLayout layout = new ParagraphLayout(this, cleanString, layoutFont, scaledOriginal,
                       this.getGraphics2D().getFontRenderContext(), format, maxWidth, maxHeight, true);
               int charactersFitted = layout.getCharactersFitted();
               float width = layout.getWidth();
               float height = layout.getHeight();
               if (format != null && format.isVertical()) {
                  float swap = height;
                  height = width;
                  width = swap;
               }

               if (result != null) {
                  result[0] = charactersFitted;
                  result[1] = layout.getLinesFilled();
               }

               if (format != null && format.isNoClip()) {
                  maxHeight = height;
               } else {
                  if (!(width > maxWidth)) {
                     maxWidth = width;
                  }

                  if (!(height > maxHeight)) {
                     maxHeight = height;
                  }

                  width = maxWidth;
               }

               return new FloatDimension(width, maxHeight);
            } finally {
               this.setTextRenderHints(prevAntialiasMode);
            }
         }
      } else {
         return FloatDimension.EMPTY.copy();
      }
   }

   private void drawTextImpl(String string, FontSpec font, TransformedPaint brush, float x, float y, float width, float height,
                             StringFormat format) {
      String preparedString = string;
      FontSpec fontNew = font;
      StringFormat inheritedParameters = format;
      if (brush == null) {
         throw new NullArgumentException("brush");
      } else if (font == null) {
         throw new NullArgumentException("font");
      } else {
         int replacedAntialias = 0;
         if (format != null) {
            ValueHolder<FontSpec> fontValue = new ValueHolder<>(font);
            int lcid = format.getDigitLanguage();
            // substitute the digits of every number in the text with the culture's native digits
            if (lcid > 0 && (format.getDigitSubstitution() == 3 || format.getDigitSubstitution() == 2)) {
               CultureInfo cultInfo = new CultureInfo(lcid);
               if (cultInfo.getName().endsWith("IN")) {
                  if (format.getDigitSubstitution() == 2) {
                     cultInfo = new CultureInfo("en-IN");
                  } else {
                     cultInfo = new CultureInfo("mr-IN");
                  }
               }

               ValueHolder<List<String>> numStrings = new ValueHolder<>(new ArrayList<>());
               ValueHolder<List<Integer>> startPositionsNumbers = new ValueHolder<>(new ArrayList<>());
               findNumbers(string, numStrings, startPositionsNumbers);
               List<int[]> reverseStrings = new ArrayList<>();
               if (!cultInfo.getName().startsWith("ar")) {
                  for (int i = 0; i < numStrings.value.size(); ++i) {
                     String newNumberString = numStrings.value.get(i).replaceFirst("[\\.,]",
                             cultInfo.getNumberFormat().getDecimalSeparator());

                     for (int j = 0; j < 10; ++j) {
                        newNumberString = newNumberString.replaceAll(String.valueOf(j),
                                cultInfo.getNumberFormat().getNativeDigits()[j]);
                     }

                     preparedString = preparedString.substring(0, startPositionsNumbers.value.get(i))
                             + newNumberString + preparedString.substring(
                             startPositionsNumbers.value.get(i) + numStrings.value.get(i).length());
                  }
               } else {
                  // numbers separated only by whitespace form one group that is written right to left
                  int startElem = 0;
                  int reverseStartElem = 0;

                  for (int i = 0; i < startPositionsNumbers.value.size() - 1; ++i) {
                     String substring = string.substring(
                             startPositionsNumbers.value.get(i) + numStrings.value.get(i).length(),
                             startPositionsNumbers.value.get(i + 1));
                     String[] words = substring.split("[\\s]+");
                     if (words.length == 1 && words[0].length() > 0 || words.length > 1) {
                        reverseStrings.add(new int[]{startElem, reverseStartElem});
                        startElem = i + 1;
                     }

                     reverseStartElem = i + 1;
                  }

                  if (!numStrings.value.isEmpty()) {
                     reverseStrings.add(new int[]{startElem, reverseStartElem});
                  }
                  cultInfo.getNumberFormat().setDigitLanguage(lcid);

                  for (int[] group : reverseStrings) {
                     String replString = "";

                     for (int i = 0; i <= group[1] - group[0]; ++i) {
                        String newNumberString = numStrings.value.get(group[1] - i)
                                .replaceFirst("[\\.,]", cultInfo.getNumberFormat().getDecimalSeparator());

                        for (int j = 0; j < 10; ++j) {
                           newNumberString = newNumberString.replaceAll(String.valueOf(j),
                                   cultInfo.getNumberFormat().getNativeDigits()[j]);
                        }

                        if (group[1] > group[0] && (newNumberString.startsWith("+") || newNumberString.startsWith("-"))) {
                           newNumberString = newNumberString.substring(1) + newNumberString.charAt(0);
                        }

                        replString = replString + newNumberString;
                        if (i < group[1] - group[0]) {
                           replString = replString + preparedString.substring(
                                   startPositionsNumbers.value.get(group[1] - i - 1)
                                           + numStrings.value.get(group[1] - (i + 1)).length(),
                                   startPositionsNumbers.value.get(group[1] - i));
                        }
                     }

                     preparedString = preparedString.substring(0, startPositionsNumbers.value.get(group[0]))
                             + replString + preparedString.substring(
                             startPositionsNumbers.value.get(group[1])
                                     + numStrings.value.get(group[1]).length());
                  }
               }
            }

            fontNew = fontValue.value;
         }

         String fallbackString = FontFallback.replaceEllipsis(fontNew,
                 FontFallback.mapToPrivateUse(fontNew.getName(), preparedString));
         FontSpec fallbackFont = FontFallback.withFallback(fontNew, fallbackString);
         String fallbackName = fallbackFont.getName();
         FontSpec substitute = substituteFont(fallbackFont);
         FontSpec alternateFont;
         if (!fallbackName.equalsIgnoreCase(substitute.getName())) {
            alternateFont = FontFallback.findFallbackFont(substitute, fallbackString, 1);
         } else {
            alternateFont = substitute;
         }

         preparedString = removeNulls(fallbackString);
         preparedString = stripCombiningMarks(preparedString);
         FontSpec drawFont = FontHelper.applyFormat(alternateFont, format, this.getTextAntialiasMode());
         int antialiasMode = this.getTextAntialiasMode();
         if (drawFont.getName().equalsIgnoreCase("Arial") && (format == null || !format.preservesTextHints())
                 && antialiasMode == 2 && drawFont.getStyle() != 0) {
            RenderingHints renderingHints = this.getGraphics2D().getRenderingHints();
            renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            this.getGraphics2D().setRenderingHints(renderingHints);
            replacedAntialias = 1;
         }

         if (preparedString.contains("\t") && format == null) {
            inheritedParameters = StringFormat.getGenericDefault().cloneFormat();
            inheritedParameters.setTabStops(0.0F, FontHelper.tabWidth(this, drawFont));
         }

         this.drawTextRuns(preparedString, drawFont, font, brush, x, y, width, height, inheritedParameters);
         if (0 != replacedAntialias) {
            this.setTextRenderHints(this.getTextAntialiasMode());
         }

      }
   }

   private static AffineTransform invertMatrix(AffineMatrix matrix) {
      AffineMatrix visualMatrix = matrix.copy();
      visualMatrix.invert();
      return visualMatrix.getTransform();
   }

   private static void findNumbers(String str, ValueHolder<List<String>> numStrings,
                                   ValueHolder<List<Integer>> startPositionsNumbers) {
      Pattern pattern = Pattern.compile("((-|\\+:?)?[0-9]+((,|\\.:?)[0-9]+:?)?)", 0xeb);
      Matcher matcher = pattern.matcher(str);
      matcher.reset();
      while (matcher.find()) {
         numStrings.value.add(matcher.group(1));
         startPositionsNumbers.value.add(matcher.start(1));
      }
   }

   public final void fillRectImpl(PenStroke pen, float f, float f2, float f3, float f4, float f5, float f6) {
      GlyphPath path = new GlyphPath();
      path.addArc(f, f2, f3, f4, f5, f6);
      this.drawPath(pen, path);
   }

   @Override

   public final void drawIntRectangle(PenStroke pen, IntRectangle rect) {
      this.drawRectangleInts(pen, rect.getLeft(), rect.getTop(),
              rect.getWidth(), rect.getHeight());
   }

   @Override

   public final void drawImageUnscaledInRect(Blending image, IntRectangle rect) {
      this.drawImageUnscaled(image, rect.getX(), rect.getY());
   }

   @Override

   public final int getCompositingQuality() {
      return this.hintController.getCompositingQuality();
   }

   @Override

   public final void drawRectangleInts(PenStroke pen, int x, int y, int width, int height) {
      this.fillRect(pen, (float) x, (float) y, (float) width, (float) height);
   }

   public final void enumerateMetafile(MetafileImage metafile, PointF[] destPoints, FloatRectangle srcRect, int unit,
                                       GraphicsContext.OperationHandler callback) {
      FloatRectangle sourceRect = HeaderInfo.convertRectUnits(unit, 2, srcRect);
      AffineMatrix matrix = new AffineMatrix(sourceRect, destPoints);
      if (matrix.isInvertible()) {
         if (!Double.isNaN(matrix.getTransform().getDeterminant())) {
            AffineTransform shade = matrix.getTransform();
            AffineTransform shearings = unit == 2 ? null
                    : AffineTransform.getScaleInstance(this.getDpiX() / metafile.getHorizontalResolution(),
                    this.getDpiY() / metafile.getVerticalResolution());
            if (shearings != null) {
               shade.concatenate(shearings);
            }

            ImageWarp dest = this.getClip();
            PointF arrow = new PointF((destPoints[1].getX() + destPoints[2].getX()) / 2.0F,
                    (destPoints[1].getY() + destPoints[2].getY()) / 2.0F);
            GlyphPath path = new GlyphPath(new PointF[]{destPoints[0], destPoints[1],
                    new PointF(arrow.getX() * 2.0F - destPoints[0].getX(),
                            arrow.getY() * 2.0F - destPoints[0].getY()),
                    destPoints[2]}, new byte[]{0, 1, 1, 1});
            this.clipPath(path);
            AffineTransform transform = this.getGraphics2D().getTransform();
            float saveOldResolutionX = this.resolutionX;
            float saveOldResolutionY = this.resolutionY;

            try {

               shade.preConcatenate(this.matrixStack.getTransform());
               if (transform != null) {
                  shade.preConcatenate(transform);
               }

               this.getGraphics2D().setTransform(shade);
               Metafile header = metafile.getSource();
               int plusMode = header.getPlusMode();
               if (plusMode == 4 || plusMode == 5) {
                  EmfMetafile emfMetafile = (EmfMetafile) header;
                  this.resolutionX = emfMetafile.getDpiX();
                  this.resolutionY = emfMetafile.getDpiY();
               }

               try {
                  TypedIterator<MetafileRecord> iterator = metafile.enumerateRecords(this);
                  while (iterator.hasNext()) {
                     callback.handle(metafile, iterator.next(), this, null);
                  }
               } finally {
                  metafile.applyPalette(this);
               }
            } finally {
               this.resolutionX = saveOldResolutionX;
               this.resolutionY = saveOldResolutionY;
               this.getGraphics2D().setTransform(transform);
            }

            this.setClipRegion(dest);
         }

      }
   }

   @Override

   public final Graphics2D getGraphics2D() {
      return this.graphics;
   }

   public final void drawImageRegion(Blending image, IntRectangle rect, int x, int y, int width, int height,
                                     int unit) {
      this.imageRenderer.drawRectToRect(image, rect.copyRect(),
              new IntRectangle(x, y, width, height), unit);
   }

   @Override

   public final void setPageUnit(int n) {
      if (n == 0) {
         throw new ArgumentException("Bad argument", "value");
      } else {
         this.pageUnit = n;
      }
   }

   @Override

   public final int getRenderMode() {
      return this.renderMode;
   }

   @Override

   public final void translateTransform(float dx, float dy, int order) {
      this.concatTransform(AffineTransform.getTranslateInstance((double) dx, (double) dy), order);
      this.currentTransform = invertMatrix(this.getWorldTransform());
   }

   public final void fillRectInt(PenStroke pen, float x, float y, float width, float height) {
      GlyphPath path = new GlyphPath();
      path.addEllipse(x, y, width, height);
      this.fillRenderer.drawPath(pen, path);
   }

   @Override

   public final void drawImageIntRectToRect(Blending image, IntRectangle destRect, IntRectangle srcRect,
                                            int unit) {
      this.imageRenderer.drawRectToRect(image, destRect, srcRect, unit);
   }

   @Override

   public final void fillPie(TransformedPaint brush, float f, float f2, float f3, float f4, float f5, float f6) {
      GlyphPath path = new GlyphPath();
      path.addPie(f, f2, f3, f4, f5, f6);
      this.fillPath(brush, path);
   }

   @Override

   public final void setInterpolation(int n) {
      RenderingHints renderingHints = this.getGraphics2D().getRenderingHints();
      switch (n) {
         case -1:
            throw new ArgumentException();
         case 0:
         case 1:
         case 3:
         case 6:
            this.interpolationCode = n;
            this.interpolationHint = n != 1 && n != 0 ? n : 3;
            renderingHints.put(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            break;
         case 2:
         case 4:
         case 7:
            this.interpolationCode = n;
            this.interpolationHint = n != 2 ? n : 7;
            renderingHints.put(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            break;
         case 5:
            this.interpolationCode = n;
            this.interpolationHint = n;
            renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            break;
         default:
            throw new ArgumentException();
      }

      this.getGraphics2D().setRenderingHints(renderingHints);
   }

   @Override

   public final void drawLine(PenStroke pen, PointF start, PointF end) {
      this.drawLinePen(pen, start.getX(), start.getY(), end.getX(), end.getY());
   }

   @Override

   public final void setTextRenderHints(int n) {
      this.textAntialiasMode = n;
      RenderingHints renderingHints = this.getGraphics2D().getRenderingHints();
      switch (n) {
         case 0:
            renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                    RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            break;
         case 1:
            renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                    RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            break;
         case 2:
            renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                    RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            break;
         case 3:
            renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
            renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                    RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            break;
         case 4:
         case 5:
            renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                    RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      }

      this.getGraphics2D().setRenderingHints(renderingHints);
   }

   @Override

   public final void setRenderQuality(int n) {
      this.renderingMode = n;
      RenderingHints renderingHints = this.getGraphics2D().getRenderingHints();
      switch (n) {
         case 0:
         case 1:
            renderingHints.put(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_SPEED);
            renderingHints.put(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            break;
         case 2:
            renderingHints.put(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);
            renderingHints.put(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            break;
         case 3:
            renderingHints.put(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_SPEED);
            renderingHints.put(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            break;
         case 4:
            renderingHints.put(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);
            renderingHints.put(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            break;
         default:
            throw new ArgumentException("Invalid parameter used.");
      }

      this.getGraphics2D().setRenderingHints(renderingHints);
   }

   @Override

   public final void drawPath(PenStroke pen, GlyphPath path) {
      this.fillRenderer.drawPath(pen, path);
   }

   @Override

   public final void drawImageAtFloats(Blending image, float x, float y) {
      this.imageRenderer.drawAt(image, x, y);
   }

   @Override

   public final void drawRectangles(PenStroke pen, FloatRectangle[] rects) {
      for (FloatRectangle rect : rects) {
         this.fillRect(pen, rect.getLeft(),
                 rect.getTop(),
                 rect.getWidth(), rect.getHeight());
      }
   }

   @Override

   public final void drawImageAtPointF(Blending image, PointF point) {
      this.imageRenderer.drawAt(image, point.getX(), point.getY());
   }

   final Graphics2D getGraphics() {
      return this.getGraphics2D();
   }

   final int getAntialiasMode() {
      return this.getSmoothingMode();
   }

   final int getUnits() {
      return this.getPageUnit();
   }

   /**
    * A copy of the world transform.
    */
   final AffineMatrix getCurrentMatrix() {
      return this.getWorldTransform();
   }

   final void restoreMatrix(AffineMatrix matrix) {
      this.setTransform(matrix);
   }

   /**
    * The world transform itself, not a copy.
    */
   final AffineTransform getCurrentAwt() {
      return this.matrixStack.getTransform();
   }

   final AffineTransform copyCurrentTransform() {
      return new AffineTransform(this.matrixStack.getTransform());
   }

   /**
    * Scales the world transform, so geometry given at 1/sx and 1/sy of its size draws at full size.
    */
   final void setSize(float sx, float sy) {
      this.scaleTransform(sx, sy, 0);
   }
}
