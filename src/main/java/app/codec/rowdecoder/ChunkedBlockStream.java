/*
 * Reads raw pixel bytes for one block from a stream where blocks sit back to back, each
 * blockStride bytes long. decodeRow finds the byte span between the start and end points and seeks
 * to that span inside block blockIndex. It then reads at most toRead bytes into buffer while
 * holding the shared stream lock.
 */
package app.codec.rowdecoder;

import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Point2;
import app.arrays.dynamic.Maths;
import app.io.streams.AsyncStream;
import app.pattern.stream.StreamSource;
import psd.document.PsdHeader;

public final class ChunkedBlockStream extends AbstractRasterDecoder {
   /**
    * Size of one block. With 100 row bytes and a height of 50, block 2 starts 10000 bytes after
    * the base offset. The superclass constructor has run before this initializer, so the header
    * and row size are set.
    */
   private final long blockStride = (long)this.getRowBytes() * (long)this.getHeader().getHeight();
   
   public ChunkedBlockStream(OffsetStream streamContainer, long baseOffset, PsdHeader header, RowDecoder rowDecoder,
                        StreamSource source, StreamSource secondSource, PaintAttributes attributes) {
      super(streamContainer, baseOffset, header, rowDecoder, source, secondSource, attributes);
   }

   @Override
   protected final void decodeRow(Point2 startPoint, Point2 endPoint, int blockIndex, byte[] buffer, int toRead,
                                  int[] bytesReadRef, int[] outputOffsetRef) {
      // Holding this lock across the seek and the read stops another holder of the same object
      // from moving the position between them.
      synchronized(this.getStreamContainer().getValue()) {
         // Byte offset of the start point inside one block
         long startOffset = (long)startPoint.getX() * (long)this.getHeader().getDepth() / 8L + (long)this.getRowBytes()
                 * (long)startPoint.getY();
         long endRowOffset = (long)this.getRowBytes() * (long)endPoint.getY();
         long length;
         // A full-width end point is exclusive and ends at the start of row endY, so whole rows
         // are covered.
         if (endPoint.getX() == this.getHeader().getWidth()) {
            length = endRowOffset - startOffset;
         } else {
            // Last byte touched by the end point, inclusive
            length = (long)((endPoint.getX() - 1) * this.getHeader().getDepth() + this.getHeader().getDepth() - 1) / 8L
                    + (long)this.getRowBytes() * (long)(endPoint.getY() - 1);
            // Subtracting the start and adding one turns the inclusive last-byte index into a
            // count. For depth 1, start (0,0) and end (10,1), this gives 9/8 = 1, so the length is
            // 2.
            length -= startOffset;
            ++length;
         }

         int count = (int)length;
         // The count is clamped so the read never exceeds toRead, even when the span is longer.
         count = Maths.minInt(count, toRead);
         AsyncStream stream = this.getStreamContainer().getStream();
         long baseOffset = 0L + (this.getBaseOffset() + startOffset);
            long index = (long)blockIndex;
            long stride = this.blockStride;
            long position = baseOffset + index * stride;
         stream.seek(position, 0);
         // The read's return value goes into outputOffsetRef[0], and bytesReadRef[0] is reset to
         // zero.
         outputOffsetRef[0] = this.getStreamContainer().read(buffer, 0, count);
         bytesReadRef[0] = 0;
      }
   }
}
