/*
 * Holds one channel's int pixel array together with a source rectangle and sampling, offset and
 * scale values, where only sampleX can be changed after construction. The rectangle is stored as
 * source.copy(), and getSource hands out a fresh copy() each time rather than the field.
 */
package app.codec.rowdecoder;

import app.dex.util.access.TypeUtil;
import lib.common.geometry.Point2;
import lib.common.geometry.IntRectangle;

public class ChannelSource {
   private String label;
   private int[] pixelData;
   private double sampleY;
   private double sampleX;
   private Point2 origin = new Point2();
   private IntRectangle source;
   private double offsetX;
   private double offsetY;
   private double scale;

   public ChannelSource(String label, int[] pixelData, IntRectangle source, double sampleY, double sampleX, double offsetX, double offsetY, double scale) {
      this.label = label;
      this.pixelData = pixelData;
      this.source = source.copy();
      this.sampleY = sampleY;
      this.sampleX = sampleX;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.scale = scale;
   }

   public final int[] getPixelData() {
      return this.pixelData;
   }

   public final int getSampleCount() {
      // Source width plus sampleY when it is positive, passed through TypeUtil.toCount; width 20
      // with sampleY 1.5 gives toCount(21.5), and a negative sampleY adds nothing.
      return TypeUtil.toCount(this.getSource().getWidth() + (this.sampleY > 0.0 ? this.sampleY : 0.0));
   }

   public final IntRectangle getSource() {
      return this.source.copy();
   }

   public final double getScale() {
      return this.scale;
   }

   public final double getSampleX() {
      return this.sampleX;
   }

   public final double getSampleY() {
      return this.sampleY;
   }

   public final double getOffsetY() {
      return this.offsetY;
   }

   public final void setSampleX(double sampleX) {
      this.sampleX = sampleX;
   }

   public final String getLabel() {
      return this.label;
   }
}
