package app.graphics.geometry;

import app.graphics.geom.AffineMatrix;
import app.imaging.units.HeaderInfo;
import image.frame.DrawParams;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Draws images onto a Graphics2DCanvas. Positions and sizes are in the canvas's page units; source
 * rectangles are in the unit given with them and are converted to image pixels. An image drawn
 * without a size keeps its physical size: its pixels scaled by the screen resolution over the
 * image's own.
 */
final class ImageDrawer {
   /** GraphicsUnit.Pixel. */
   private static final int PIXEL = 2;

   private final Graphics2DCanvas canvas;

   ImageDrawer(Graphics2DCanvas canvas) {
      this.canvas = canvas;
   }

   private static BufferedImage toAwtImage(Blending image) {
      Bitmap2 bitmap = image instanceof Bitmap2 ? (Bitmap2) image : new Bitmap2(image);
      return bitmap.getBufferedImage();
   }

   private static float toPixels(float value, int unit) {
      return unit == PIXEL ? value : (float) HeaderInfo.convertUnits(unit, PIXEL, value);
   }

   /**
    * Maps the source pixels (sx, sy, sw, sh) of the image onto the parallelogram whose upper-left,
    * upper-right and lower-left corners are p0, p1 and p2, through the canvas's transform.
    */
   private void draw(Blending image, float sx, float sy, float sw, float sh,
                     float x0, float y0, float x1, float y1, float x2, float y2) {
      if (sw == 0 || sh == 0) {
         return;
      }
      BufferedImage awt = toAwtImage(image);
      int ix = Math.max(0, Math.round(sx));
      int iy = Math.max(0, Math.round(sy));
      int iw = Math.min(awt.getWidth() - ix, Math.round(sw));
      int ih = Math.min(awt.getHeight() - iy, Math.round(sh));
      if (iw <= 0 || ih <= 0) {
         return;
      }
      BufferedImage part = awt.getSubimage(ix, iy, iw, ih);
      AffineTransform place = new AffineTransform(
            (x1 - x0) / iw, (y1 - y0) / iw,
            (x2 - x0) / ih, (y2 - y0) / ih,
            x0, y0);
      Graphics2D g = canvas.getGraphics2D();
      AffineTransform saved = g.getTransform();
      try {
         g.transform(canvas.copyCurrentTransform());
         g.drawImage(part, place, null);
      } finally {
         g.setTransform(saved);
      }
   }

   private void drawRect(Blending image, float sx, float sy, float sw, float sh,
                         float x, float y, float w, float h) {
      draw(image, sx, sy, sw, sh, x, y, x + w, y, x, y + h);
   }

   void drawAt(Blending image, float x, float y) {
      float w = image.getWidth() * HeaderInfo.getHorizontalDpi() / image.getHorizontalResolution();
      float h = image.getHeight() * HeaderInfo.getVerticalDpi() / image.getVerticalResolution();
      drawRect(image, 0, 0, image.getWidth(), image.getHeight(), x, y,
            (float) HeaderInfo.convertUnits(PIXEL, canvas.getPageUnit(), w),
            (float) HeaderInfo.convertUnits(PIXEL, canvas.getPageUnit(), h));
   }

   void drawAtInts(Blending image, int x, int y) {
      drawAt(image, x, y);
   }

   void drawIntBounds(Blending image, int x, int y, int width, int height) {
      drawRect(image, 0, 0, image.getWidth(), image.getHeight(), x, y, width, height);
   }

   void drawRectFToRectF(Blending image, FloatRectangle dest, FloatRectangle src, int unit) {
      drawRect(image, toPixels(src.getX(), unit), toPixels(src.getY(), unit),
            toPixels(src.getWidth(), unit), toPixels(src.getHeight(), unit),
            dest.getX(), dest.getY(), dest.getWidth(), dest.getHeight());
   }

   void drawRectToRect(Blending image, IntRectangle dest, IntRectangle src, int unit) {
      drawRect(image, toPixels(src.getX(), unit), toPixels(src.getY(), unit),
            toPixels(src.getWidth(), unit), toPixels(src.getHeight(), unit),
            dest.getX(), dest.getY(), dest.getWidth(), dest.getHeight());
   }

   /**
    * points are the upper-left, upper-right and lower-left corners of the destination; a null
    * source rectangle means the whole image.
    */
   void drawToPoints(Blending image, PointF[] points, FloatRectangle src, int unit) {
      float sx = 0, sy = 0, sw = image.getWidth(), sh = image.getHeight();
      if (src != null) {
         sx = toPixels(src.getX(), unit);
         sy = toPixels(src.getY(), unit);
         sw = toPixels(src.getWidth(), unit);
         sh = toPixels(src.getHeight(), unit);
      }
      draw(image, sx, sy, sw, sh, points[0].getX(), points[0].getY(),
            points[1].getX(), points[1].getY(), points[2].getX(), points[2].getY());
   }

   /**
    * As drawToPoints. The attributes' colour adjustments are not applied here: DrawParams has no
    * operation that adjusts an image.
    */
   void drawToPointsWithAttributes(Blending image, PointF[] points, FloatRectangle src, int unit,
                                   DrawParams attributes) {
      drawToPoints(image, points, src, unit);
   }

   void drawWithAttributes(Blending image, IntRectangle dest, int srcX, int srcY, int srcWidth,
                           int srcHeight, int unit, DrawParams attributes) {
      drawRect(image, toPixels(srcX, unit), toPixels(srcY, unit), toPixels(srcWidth, unit),
            toPixels(srcHeight, unit), dest.getX(), dest.getY(), dest.getWidth(), dest.getHeight());
   }

   /**
    * Draws the whole image at its pixel size through the matrix; smooth asks for bilinear
    * interpolation.
    */
   void drawTransformed(Blending image, AffineMatrix matrix, boolean smooth) {
      Graphics2D g = canvas.getGraphics2D();
      AffineTransform saved = g.getTransform();
      Object interpolation = g.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
      try {
         if (smooth) {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
         }
         g.transform(canvas.copyCurrentTransform());
         g.drawImage(toAwtImage(image), matrix.getTransform(), null);
      } finally {
         g.setTransform(saved);
         if (smooth && interpolation != null) {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolation);
         }
      }
   }
}
