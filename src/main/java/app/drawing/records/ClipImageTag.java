/*
 * Writes, parses and draws a metafile record with source and destination rectangles, a fill code,
 * an origin, a transform, two color values and an optional bitmap. read decodes the bitmap only
 * when its stored header offset is nonzero. write emits the 92 fixed bytes and then any bitmap
 * data. draw either paints the bitmap into the destination using the fill code or, without a
 * bitmap, fills the destination for four specific codes.
 */
package app.drawing.records;

import java.awt.Dimension;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import app.imaging.bmp.BmpImage;
import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;

public final class ClipImageTag extends EmfRecord {
   private Rectangle sourceRect;
   private Rectangle destBounds;
   private int fillType;
   private Point origin;
   private AffineTransform transform;
   private Color fillColor;
   private int colorValue;
   private BmpImage bitmap;

   @Override
   public final int getType() {
      return 76;
   }

   /**
    * Fixed fields fill body bytes 0 to 75 and the four bitmap offset and size ints fill bytes 76
    * to 91; the return value is the position after the last byte written.
    */
   @Override
   public final int write(byte[] data, int offset) {
      ByteCodec.writeRectangle(data, offset, this.sourceRect);
      ByteCodec.writePoint(data, offset + 16, this.destBounds.getLocation());
      ByteCodec.writeSize(data, offset + 16 + 8, this.destBounds.getSize());
      ByteCodec.writeInt(data, offset + 16 + 8 + 8, this.fillType);
      ByteCodec.writePoint(data, offset + 16 + 8 + 8 + 4, this.origin);
      ByteCodec.writeTransform(data, offset + 16 + 8 + 8 + 4 + 8, this.transform);
      ByteCodec.writeColor(data, offset + 16 + 8 + 8 + 4 + 8 + 24, this.fillColor);
      int position = offset + 16 + 8 + 8 + 4 + 8 + 24 + 4;
      ByteCodec.writeInt(data, position, this.colorValue);
      position += 4;
      if (this.bitmap == null) {
         // Zeroed offsets make read treat the record as having no bitmap, because read checks
         // infoOffset against 0.
         Arrays.fill(data, position, position += 16, (byte)0);
      } else {
         int infoSize = this.bitmap.getInfoSize();
         int bitsSize = this.bitmap.getBitsSize();
         // Offsets count from the record start: 8 header and 92 fixed bytes precede the bitmap.
         ByteCodec.writeInt(data, position, 100);
         position += 4;
         ByteCodec.writeInt(data, position, infoSize);
         position += 4;
         // Pixel bits follow the header directly; for example, infoSize 40 puts them at 140 from
         // the record start.
         ByteCodec.writeInt(data, position, infoSize + 100);
         position += 4;
         ByteCodec.writeInt(data, position, bitsSize);
         position = this.bitmap.write(data, position + 4);
      }

      return position;
   }

   @Override
   public final void read(byte[] data, int offset, int length) throws ChainedException, IOException {
      // offset points past the 8-byte header, and stored offsets are added to recordStart.
      int recordStart = offset - 8;
      this.sourceRect = ByteCodec.readRectangle(data, offset);
      Point destOrigin = ByteCodec.readPoint(data, offset + 16);
      Dimension destSize = ByteCodec.readSize(data, offset + 16 + 8);
      this.destBounds = new Rectangle(destOrigin, destSize);
      this.fillType = ByteCodec.readInt(data, offset + 16 + 8 + 8);
      this.origin = ByteCodec.readPoint(data, offset + 16 + 8 + 8 + 4);
      this.transform = ByteCodec.readTransform(data, offset + 16 + 8 + 8 + 4 + 8);
      this.fillColor = ByteCodec.readColor(data, offset + 16 + 8 + 8 + 4 + 8 + 24);
      this.colorValue = ByteCodec.readInt(data, offset + 16 + 8 + 8 + 4 + 8 + 24 + 4);
      int position = offset + 16 + 8 + 8 + 4 + 8 + 24 + 4 + 4;
      int infoOffset = ByteCodec.readInt(data, position);
      position += 4;
      int infoSize = ByteCodec.readInt(data, position);
      position += 4;
      int bitsOffset = ByteCodec.readInt(data, position);
      position += 4;
      int bitsSize = ByteCodec.readInt(data, position);
      // offsets count from the record start
      int infoPosition = recordStart + infoOffset;
      // With a zero header offset, bitmap is not assigned here, and draw takes its fill-only
      // branch when bitmap is null.
      if (infoOffset != 0) {
         // Long arithmetic avoids overflow, and the cap keeps the limit within the array.
         int recordEnd = (int)Math.min((long)data.length, (long)offset + (long)length);
         checkRange(infoPosition, infoSize, recordEnd);
         checkRange(recordStart + bitsOffset, bitsSize, recordEnd);
         this.bitmap = new BmpImage();
         this.bitmap.read(data, infoPosition, infoSize, recordStart + bitsOffset, bitsSize);
      }

   }

   /**
    * Subtracting size from limit rather than adding it to start keeps the test free of int
    * overflow.
    */
   private static void checkRange(int start, int size, int limit) throws IOException {
      if (start < 0 || size < 0 || start > limit - size) {
         throw new IOException("Bitmap data lies outside the record");
      }
   }

   @Override
   public final void draw(RenderStack renderer, Metafile metafile, int index) throws ChainedException {
      if (this.bitmap != null) {
         BufferedImage image = this.bitmap.getImage();
         Rectangle target = this.destBounds;
         int height = target.height;
         int width = target.width;
         // Each origin moves back by its extent so the same area is covered; for example, (50, 50,
         // -20, -10) becomes (30, 40, 20, 10).
         if (height < 0 || width < 0) {
            // normalize a rectangle with negative extents
            int x = target.x;
            int y = target.y;
            if (height < 0) {
               height = -height;
               y -= height;
            }

            if (width < 0) {
               width = -width;
               x -= width;
            }

            target = new Rectangle(x, y, width, height);
         }

         // fillType goes to the renderer with the image, while transform and origin are not used
         // for drawing.
         renderer.drawRasterImage(this.fillType, image, target, null);
      } else {
         // raster operations that need no source bitmap
         int operation = this.fillType;
         if (operation == 15728673) {
            renderer.fillShapeIfVisible(this.destBounds);
         } else if (operation == 5898313) {
            renderer.fillWithComposite(GraphicsRenderer.overlayComposite, this.destBounds);
         } else if (operation == 10485961) {
            renderer.fillWithComposite(GraphicsRenderer.darkenComposite, this.destBounds);
         } else if (operation == 11141161) {
            renderer.fillWithComposite(GraphicsRenderer.invertComposite, this.destBounds);
         }
      }

   }

   /**
    * Body length without the 8-byte header: 92 fixed bytes plus the bitmap's byte count.
    */
   @Override
   public final int getSize() {
      BmpImage image;
      return ((image = this.bitmap) != null ? image.getByteCount() : 0) + 92;
   }
}
