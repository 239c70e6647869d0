/*
 * Writes, parses and draws a metafile record that carries a bitmap with source and destination
 * rectangles, four flag bytes, a transform and two color values. read fills the fields, checks
 * that the bitmap header and pixel ranges lie inside the record, and decodes them into a BmpImage.
 * It widens that image to ARGB when the fourth flag byte is 1 and the image has no alpha. write
 * emits the same 100 fixed bytes followed by the bitmap, and getSize reports that length; draw
 * uses fields set by read.
 */
package app.drawing.records;

import java.awt.Dimension;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import app.imaging.bmp.BmpImage;
import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import css.paint.WrappedComposite;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;

public final class BitmapTag extends EmfRecord {
   private Rectangle sourceRect;
   private Rectangle bounds;
   private byte flagByte;
   private byte smoothFlag;
   private byte clipFlag;
   private byte alphaFlag;
   private Rectangle targetBounds;
   private AffineTransform imageTransform;
   private Color backgroundColor;
   private int bgRgb;
   private BmpImage bitmap;
   /**
    * Built by the first draw call and only assigned there, so later changes to the rectangles or
    * transform do not reach it.
    */
   private AffineTransform scaleMatrix;

   @Override
   public final int getType() {
      return 114;
   }

   /**
    * The constant alpha (0 to 255) applied to the whole bitmap.
    */
   public final byte getClipFlag() {
      return this.clipFlag;
   }

   /**
    * Field order matches read: 16-byte source rectangle, 16-byte bounds, four flag bytes, 8-byte
    * target origin, 24-byte transform, two 4-byte colors, four bitmap offset and size ints, and
    * 8-byte target size. That makes 100 bytes before the bitmap, and the return value is the
    * position after the last byte written.
    */
   @Override
   public final int write(byte[] data, int offset) {
      ByteCodec.writeRectangle(data, offset, this.sourceRect);
      offset += 16;
      ByteCodec.writePoint(data, offset, this.bounds.getLocation());
      offset += 8;
      ByteCodec.writeSize(data, offset, this.bounds.getSize());
      offset += 8;
      data[offset++] = this.flagByte;
      data[offset++] = this.smoothFlag;
      data[offset++] = this.clipFlag;
      data[offset++] = this.alphaFlag;
      ByteCodec.writePoint(data, offset, this.targetBounds.getLocation());
      offset += 8;
      ByteCodec.writeTransform(data, offset, this.imageTransform);
      offset += 24;
      ByteCodec.writeColor(data, offset, this.backgroundColor);
      offset += 4;
      ByteCodec.writeInt(data, offset, this.bgRgb);
      offset += 4;
      BmpImage image;
      int infoOffset;
      int infoSize;
      int bitsOffset;
      int bitsSize;
      if ((image = this.bitmap) != null) {
         infoSize = image.getInfoSize();
         bitsSize = this.bitmap.getBitsSize();
         // 108 is the 8-byte header plus the 100 fixed bytes, since offsets count from the record
         // start; for example, infoSize 40 gives bitsOffset 148.
         bitsOffset = infoSize + 108;
         infoOffset = 108;
      } else {
         bitsSize = infoSize = bitsOffset = infoOffset = 0;
      }

      ByteCodec.writeInt(data, offset, infoOffset);
      offset += 4;
      ByteCodec.writeInt(data, offset, infoSize);
      offset += 4;
      ByteCodec.writeInt(data, offset, bitsOffset);
      offset += 4;
      ByteCodec.writeInt(data, offset, bitsSize);
      offset += 4;
      ByteCodec.writeSize(data, offset, this.targetBounds.getSize());
      offset += 8;
      return (image = this.bitmap) != null ? image.write(data, offset) : offset;
   }

   /**
    * offset points just past the 8-byte header, and length bounds the record counted from offset.
    */
   @Override
   public final void read(byte[] data, int offset, int length) throws ChainedException, IOException {
      this.sourceRect = ByteCodec.readRectangle(data, offset);
      int position = offset + 16;
      this.bounds = new Rectangle(ByteCodec.readPoint(data, position), ByteCodec.readSize(data, position + 8));
      position += 16;
      this.flagByte = data[position++];
      this.smoothFlag = data[position++];
      this.clipFlag = data[position++];
      this.alphaFlag = data[position++];
      Point targetOrigin = ByteCodec.readPoint(data, position);
      position += 8;
      this.imageTransform = ByteCodec.readTransform(data, position);
      position += 24;
      this.backgroundColor = ByteCodec.readColor(data, position);
      position += 4;
      this.bgRgb = ByteCodec.readInt(data, position);
      position += 4;
      // stored offsets count from the record start, 8 bytes before offset
      int infoOffset = ByteCodec.readInt(data, position) - 8;
      position += 4;
      int infoSize = ByteCodec.readInt(data, position);
      position += 4;
      int bitsOffset = ByteCodec.readInt(data, position) - 8;
      position += 4;
      int bitsSize = ByteCodec.readInt(data, position);
      position += 4;
      Dimension targetSize = ByteCodec.readSize(data, position);
      this.targetBounds = new Rectangle(targetOrigin, targetSize);
      // Long arithmetic keeps offset + length from overflowing, and the cap keeps the limit within
      // the real array.
      int recordEnd = (int)Math.min((long)data.length, (long)offset + (long)length);
      // A range starting before index 0 or ending past recordEnd makes read throw IOException
      // before any bitmap decoding.
      checkRange(offset + infoOffset, infoSize, recordEnd);
      checkRange(offset + bitsOffset, bitsSize, recordEnd);
      this.bitmap = new BmpImage();
      this.bitmap.read(data, offset + infoOffset, infoSize, offset + bitsOffset, bitsSize);
      // The pixel ints are copied unchanged, so this only changes how their top byte is
      // interpreted.
      if (!this.bitmap.getImage().getColorModel().hasAlpha() && this.alphaFlag == 1) {
         // copy the pixels into an ARGB image so their high byte is taken as alpha
         BmpImage source;
         BufferedImage image = (source = this.bitmap).getImage();
         BufferedImage argbImage = new BufferedImage(image.getWidth(), image.getHeight(), 2);
         DataBufferInt targetBuffer = (DataBufferInt)argbImage.getRaster().getDataBuffer();
         DataBufferInt sourceBuffer = (DataBufferInt)image.getRaster().getDataBuffer();
         int[] targetPixels = targetBuffer.getData();
         int[] sourcePixels = sourceBuffer.getData();
         System.arraycopy(sourcePixels, 0, targetPixels, 0, sourcePixels.length);
         source.setImage(argbImage);
      }

   }

   /**
    * Comparing start with limit - size avoids the overflow that start + size could hit; for
    * example, start 100, size 40 and limit 130 fails because 100 > 90.
    */
   private static void checkRange(int start, int size, int limit) throws IOException {
      if (start < 0 || size < 0 || start > limit - size) {
         throw new IOException("Bitmap data lies outside the record");
      }
   }

   /**
    * scaleMatrix maps the bounding box of the transformed target rectangle onto bounds. For
    * example, bounds (10, 20, 200, 100) and a box (0, 0, 100, 50) give translate(10, 20) then
    * scale(2, 2), so the corner (100, 50) lands at (210, 120).
    */
   @Override
   public final void draw(RenderStack renderer, Metafile metafile, int index) throws ChainedException {
      if (this.scaleMatrix == null) {
         Shape transformed = this.imageTransform.createTransformedShape(new Rectangle(this.targetBounds));
         this.scaleMatrix = new AffineTransform();
         Rectangle transformedBounds = transformed.getBounds();
         this.scaleMatrix.translate(this.bounds.x - transformedBounds.x, this.bounds.y - transformedBounds.y);
         this.scaleMatrix.scale(this.bounds.getWidth() / (double)transformedBounds.width, this.bounds.getHeight() / (double)transformedBounds.height);
      }

      renderer.setComposite(new WrappedComposite(this));
      renderer.drawImage(this.bitmap.getImage(), this.scaleMatrix);
      renderer.restoreState(-1);
   }

   /**
    * Body length without the 8-byte header: 100 fixed bytes plus the bitmap's byte count, or 100
    * when there is no bitmap.
    */
   @Override
   public final int getSize() {
      BmpImage image;
      return ((image = this.bitmap) != null ? image.getByteCount() : 0) + 100;
   }
}
