/*
 * Holds a style code, color and width, reads and writes them in an 8-byte compact or a 12-byte
 * extended byte layout, and turns them into a Fill through createBrush. Read methods return the
 * bytes consumed, while write methods return the end offset.
 */
package app.font.spec;

import app.imaging.bmp.ColorFill;
import app.imaging.bmp.Fill;
import app.imaging.bmp.GradientFill;
import lib.common.internal.colormap.ByteCodec;

import java.awt.Color;

public class ColorStyle {
   public static final ColorStyle DEFAULT = new ColorStyle();
   private int width;
   private int style;
   private Color color;

   static {
      DEFAULT.style = 1;
      DEFAULT.color = Color.black;
      DEFAULT.width = 0;
   }

   public ColorStyle() {
   }

   public ColorStyle(int width, Color color, int style) {
      super();
      this.width = width;
      this.color = color;
      this.style = style;
   }

   public ColorStyle(Color color) {
      super();
      this.color = color;
      this.style = 0;
      this.width = 0;
   }

   public int getHeaderSize() {
      return 8;
   }

   /**
    * Compact layout: a two-byte style at offset, the color at offset + 2 and a two-byte width at
    * offset + 6; the 8 returned matches getHeaderSize.
    */
   public int readFrom(byte[] data, int offset) {
      this.style = ByteCodec.readShort(data, offset);
      offset += 2;
      this.color = ByteCodec.readColor(data, offset);
      this.width = ByteCodec.readShort(data, offset += 4);
      return 8;
   }

   /**
    * Style 0 gives a solid fill of the color and 1 a ColorFill with a null color; any other code,
    * such as 2 or -1, gives a GradientFill built from width and color.
    */
   public Fill createBrush() {
      int brushStyle;
      if ((brushStyle = this.style) == 0) {
         return new ColorFill(this.color);
      } else if (brushStyle == 1) {
         return new ColorFill((Color)null);
      } else {
         return new GradientFill(this.width, this.color);
      }
   }

   public int getExtendedHeaderSize() {
      return 12;
   }

   /**
    * Writes the compact layout that readFrom reads. Returns the end offset, offset + 8.
    */
   public int writeTo(byte[] data, int offset) {
      // Style and width are cast to short, so values outside the 16-bit range lose their high
      // bits; for example, the cast turns a width of 70000 into 4464.
      ByteCodec.writeShort(data, offset, (short)this.style);
      offset += 2;
      ByteCodec.writeColor(data, offset, this.color);
      ByteCodec.writeShort(data, offset += 4, (short)this.width);
      return offset + 2;
   }

   public Color getColor() {
      return this.color;
   }

   public int getStyle() {
      return this.style;
   }

   @Override
   public boolean equals(Object other) {
      if (other != null && other instanceof ColorStyle) {
         ColorStyle that = (ColorStyle)other;
         if (this.style != that.style) {
            return false;
         } else if (this.color != that.color && (this.color == null || !this.color.equals(that.color))) {
            return false;
         } else {
            return this.width == that.width;
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      int hash = this.style * 31 + (this.color != null ? this.color.hashCode() : 0);
      return hash * 13 + this.width;
   }

   /**
    * Extended layout: a four-byte style, color and width, returning offset + 12, the end of the 12
    * bytes that getExtendedHeaderSize reports.
    */
   public int writeExtended(byte[] data, int offset) {
      ByteCodec.writeInt(data, offset, this.style);
      offset += 4;
      ByteCodec.writeColor(data, offset, this.color);
      ByteCodec.writeInt(data, offset += 4, this.width);
      return offset + 4;
   }

   public int readExtended(byte[] data, int offset) {
      this.style = ByteCodec.readInt(data, offset);
      offset += 4;
      this.color = ByteCodec.readColor(data, offset);
      this.width = ByteCodec.readInt(data, offset += 4);
      return 12;
   }
}
