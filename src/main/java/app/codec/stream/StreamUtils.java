/*
 * Supplies static helpers for decoding from a ByteWindowReader: byte-order loaders that fill a
 * one-element out-array, a buffered copy that refills the reader's window as needed, and
 * bookkeeping that appends header entries to a segment. Only read changes reader state. It moves
 * readCount, consumed and totalLength together so that consumed counts the unread bytes at
 * readCount, and it sets the flag 4 in state once readWindow reports the end marker.
 * Out-parameters are single-element arrays, so callers see results in element 0 as well as in the
 * return value.
 */
package app.codec.stream;

import app.arrays.dynamic.ByteConverter;
import app.exceptions.ArgumentNullException;
import app.exceptions.NullReferenceException;
import app.mapping.GenericList;
import app.render.impl2.ErrorMessage;
import lib.common.internal.memory.AllocatorFactory;

public final class StreamUtils {
   public static long available(ByteWindowReader stream) {
      if (stream.getTotalLength() < 0L) {
         throw new ErrorMessage("Stream offset can not be negative");
      } else if (stream.available() < stream.getTotalLength()) {
         throw new ErrorMessage("User data length can not be smaller than bytes offset");
      } else {
         // The checks above rule out a negative result. For example, available() 100 and
         // totalLength 30 give 70, and available() 0 is only reachable with totalLength 0, giving
         // 0.
         return stream.available() > 0L ? stream.available() - stream.getTotalLength() : 0L;
      }
   }

   // Reads 8 bytes in reversed byte order into a double.
   public static double readDouble(byte[] src, long byteAt, double[] dst) {
      // dst[0] is converted only to obtain a byte array. The loop then overwrites positions 7 down
      // to 0, so src[byteAt] lands at 7 and src[byteAt+7] at 0.
      byte[] oraDouble = ByteConverter.doubleToBytes(dst[0]);
      long destIndex = 7L;

      for(int srcIndex = 0; srcIndex < 8; destIndex -= 1L) {
         oraDouble[(int)destIndex] = src[(int)(byteAt + (long)srcIndex)];
         ++srcIndex;
      }

      dst[0] = ByteConverter.readDouble(oraDouble, 0);
      return dst[0];
   }

   // Reads 4 bytes in reversed byte order into a float.
   public static float readFloat(byte[] src, long byteAt, float[] dst) {
      // This uses the same scheme as readDouble over 4 bytes: src[byteAt] goes to position 3 and
      // src[byteAt+3] to position 0.
      byte[] oraFloat = ByteConverter.floatToBytes(dst[0]);
      long destIndex = 3L;

      for(int srcIndex = 0; srcIndex < 4; destIndex -= 1L) {
         oraFloat[(int)destIndex] = src[(int)(byteAt + (long)srcIndex)];
         ++srcIndex;
      }

      dst[0] = ByteConverter.readFloat(oraFloat, 0);
      return dst[0];
   }

   // Reads up to 4 bytes in reversed byte order into an unsigned value.
   public static long readUnsigned(byte[] src, long byteAt, long[] dst, long length) {
      // The length is cut to 32 bits. With length 0, destIndex becomes 4294967295L, but the loop
      // never runs.
      length &= 4294967295L;
      long destIndex = (length - 1L) & 4294967295L;
      // dst[0] is cleared so the byte array comes from 0 rather than from the old value. When
      // length is below 4, positions from length upward keep those bytes. For example, with length
      // 2 and bytes A, B, A goes to position 1 and B to position 0.
      dst[0] = 0L;
      byte[] valueToBytes = ByteConverter.longToIntBytes(dst[0]);
      int srcIndex = 0;

      for(; (long)srcIndex < length; destIndex -= 1L) {
         valueToBytes[(int)destIndex] = src[(int)((long)srcIndex + byteAt)];
         ++srcIndex;
      }

      dst[0] = ByteConverter.readUnsignedInt(valueToBytes, 0);
      return dst[0];
   }

   // Copies bytes from the stream window into buffer[0]; 4294967294L marks end of stream.
   public static long read(ByteWindowReader stream, byte[][] buffer, long[] bytesAmount, long bytesOffset) {
      long completedBytes;
      // Here bytesOffset is the count requested and bytesAmount[0] the write offset in buffer[0].
      // When the buffered bytes cover the request, they are copied from readCount and the count is
      // returned; bytesAmount[0] is left unchanged on this path.
      if (stream.getConsumed() >= bytesOffset) {
         System.arraycopy(stream.getBuffer(), (int)stream.getReadCount(), buffer[0], (int)bytesAmount[0], (int)bytesOffset);
         stream.setReadCount(stream.getReadCount() + bytesOffset);
         stream.setConsumed((stream.getConsumed() & 4294967295L) - (bytesOffset & 4294967295L) & 4294967295L);
         stream.setTotalLength(stream.getTotalLength() + bytesOffset);
         return (bytesOffset & 4294967295L) + 0L & 4294967295L;
      } else if ((stream.getState() & 4) != 4) {
         completedBytes = 0L;
         // The buffered bytes are drained first, moving the write offset and shrinking the
         // request. For example, consumed 3 with a request of 10 leaves 7 to fetch, the offset
         // moved by 3 and completedBytes at 3.
         if (stream.getConsumed() > 0L) {
            completedBytes = (stream.getConsumed() & 4294967295L) + 0L & 4294967295L;
            System.arraycopy(stream.getBuffer(), (int)stream.getReadCount(), buffer[0], (int)bytesAmount[0], (int)stream.getConsumed());
            stream.setBuffer(stream.getOutBuffer());
            stream.setReadCount(stream.getMarkPos());
            bytesAmount[0] = (bytesAmount[0] & 4294967295L) + (stream.getConsumed() & 4294967295L) & 4294967295L;
            bytesOffset = (bytesOffset & 4294967295L) - (stream.getConsumed() & 4294967295L) & 4294967295L;
            stream.setTotalLength(stream.getTotalLength() + stream.getConsumed());
            stream.setConsumed(0L);
         } else {
            stream.setBuffer(stream.getOutBuffer());
            stream.setReadCount(stream.getMarkPos());
         }

         boolean finished;
         long result;
         // Each pass finishes the request, meets the end marker, or copies a short refill and
         // loops with the smaller remainder; totalCopied carries the running count.
         do {
            finished = true;
            long[] copyCount = new long[]{bytesOffset};
            long[] totalCopied = new long[]{completedBytes};
            long[] isTotal = new long[]{0L};
            byte[] output = buffer[0];
            isTotal[0] = 0L;
            // A remainder smaller than the window refills the whole window into a new array that
            // becomes both buffer and outBuffer, with markPos and readCount set to 0. Continuing
            // the example with window 8 and 8 bytes returned, 7 are copied, consumed is left at 1,
            // and the call returns 10.
            if ((copyCount[0] & 4294967295L) < (stream.getWindow() & 4294967295L)) {
               byte[][] tempObj = new byte[][]{null};
               stream.setConsumed(stream.readWindow(tempObj, stream.getWindow()));
               byte[] tempObjArray = tempObj[0];
               stream.setOutBuffer(tempObjArray);
               stream.setBuffer(tempObjArray);
               stream.setMarkPos(0L);
               stream.setReadCount(0L);
               // On the end marker, the flag 4 is set and the call returns the bytes copied so
               // far, or the marker itself when none were copied.
               if ((stream.getConsumed() & 4294967295L) == 4294967294L) {
                  stream.setConsumed(0L);
                  stream.setState(stream.getState() | 4);
                  isTotal[0] = (totalCopied[0] & 4294967295L) > 0L ? totalCopied[0] : 4294967294L;
               } else if ((stream.getConsumed() & 4294967295L) >= (copyCount[0] & 4294967295L)) {
                  totalCopied[0] = (totalCopied[0] & 4294967295L) + (copyCount[0] & 4294967295L) & 4294967295L;
                  System.arraycopy(stream.getBuffer(), (int)stream.getReadCount(), output, (int)bytesAmount[0], (int)copyCount[0]);
                  stream.setReadCount(stream.getReadCount() + copyCount[0]);
                  stream.setConsumed((stream.getConsumed() & 4294967295L) - (copyCount[0] & 4294967295L) & 4294967295L);
                  stream.setTotalLength(stream.getTotalLength() + copyCount[0]);
                  isTotal[0] = totalCopied[0];
               } else {
                  // A short refill is copied whole, the offset and remainder are adjusted by its
                  // size, and finished=false repeats the loop.
                  totalCopied[0] = (totalCopied[0] & 4294967295L) + (stream.getConsumed() & 4294967295L) & 4294967295L;
                  System.arraycopy(stream.getBuffer(), (int)stream.getReadCount(), output, (int)bytesAmount[0], (int)stream.getConsumed());
                  stream.setBuffer(stream.getOutBuffer());
                  stream.setReadCount(stream.getMarkPos());
                  bytesAmount[0] = (bytesAmount[0] & 4294967295L) + (stream.getConsumed() & 4294967295L) & 4294967295L;
                  copyCount[0] = (copyCount[0] & 4294967295L) - (stream.getConsumed() & 4294967295L) & 4294967295L;
                  stream.setTotalLength(stream.getTotalLength() + stream.getConsumed());
                  stream.setConsumed(0L);
                  finished = false;
               }
            } else {
               // A remainder of at least the window size is requested from readWindow in full,
               // instead of refilling the window.
               byte[][] tempObj = new byte[][]{null};
               stream.setConsumed(stream.readWindow(tempObj, copyCount[0]));
               System.arraycopy(tempObj[0], 0, output, (int)bytesAmount[0], (int)stream.getConsumed());
               bytesAmount[0] = 0L;
               if ((stream.getConsumed() & 4294967295L) == 4294967294L) {
                  stream.setConsumed(0L);
                  stream.setState(stream.getState() | 4);
                  isTotal[0] = (totalCopied[0] & 4294967295L) > 0L ? totalCopied[0] : 4294967294L;
               } else if ((stream.getConsumed() & 4294967295L) >= (copyCount[0] & 4294967295L)) {
                  totalCopied[0] = (totalCopied[0] & 4294967295L) + (stream.getConsumed() & 4294967295L) & 4294967295L;
                  stream.setTotalLength(stream.getTotalLength() + stream.getConsumed());
                  stream.setBuffer(stream.getOutBuffer());
                  stream.setReadCount(stream.getMarkPos());
                  stream.setConsumed(0L);
                  isTotal[0] = totalCopied[0];
               } else {
                  totalCopied[0] = (totalCopied[0] & 4294967295L) + (stream.getConsumed() & 4294967295L) & 4294967295L;
                  stream.setBuffer(stream.getOutBuffer());
                  stream.setReadCount(stream.getMarkPos());
                  bytesAmount[0] = (bytesAmount[0] & 4294967295L) + (stream.getConsumed() & 4294967295L) & 4294967295L;
                  copyCount[0] = (copyCount[0] & 4294967295L) - (stream.getConsumed() & 4294967295L) & 4294967295L;
                  stream.setTotalLength(stream.getTotalLength() + stream.getConsumed());
                  stream.setConsumed(0L);
                  finished = false;
               }
            }

            bytesOffset = copyCount[0];
            completedBytes = totalCopied[0];
            result = isTotal[0];
         } while(!finished);

         return result;
      } else {
         // The end was already reached, so the leftover buffered bytes are returned, or the end
         // marker if none remain, with no call to readWindow.
         completedBytes = (stream.getConsumed() & 4294967295L) + 0L & 4294967295L;
         System.arraycopy(stream.getBuffer(), (int)stream.getReadCount(), buffer[0], (int)bytesAmount[0], (int)stream.getConsumed());
         stream.setReadCount(stream.getReadCount() + stream.getConsumed());
         stream.setTotalLength(stream.getTotalLength() + stream.getConsumed());
         stream.setConsumed(0L);
         return (completedBytes & 4294967295L) > 0L ? completedBytes : 4294967294L;
      }
   }

   public static boolean checkReaderAndStream(DecodeContext rdr, ByteWindowReader stream) {
      // rdr is checked before stream, so when both are null the exception names rdr; the method
      // never returns false.
      if (rdr == null) {
         throw new ArgumentNullException("rdr");
      } else if (stream == null) {
         throw new ArgumentNullException("stream");
      } else {
         return true;
      }
   }

   public static boolean registerTileMarker(long tileIndex, SegmentInfo codestreamInfo, long type, long position, long contentLength) {
      if (codestreamInfo == null) {
         throw new NullReferenceException("codestream index");
      } else if (codestreamInfo.getSegments() == null) {
         throw new NullReferenceException("Tile Index");
      } else {
         int n = (int)tileIndex;
         GenericList tileIdx = codestreamInfo.getSegments();
         Segment curTileIdx = (Segment)tileIdx.getAt(n);
         int nextHeader = curTileIdx.getIndex();
         int current;
         // Grow the header array by 100 entries when it is full.
         if (nextHeader + 1 > (curTileIdx.getCapacity() & 4294967295L)) {
            curTileIdx.setCapacity((curTileIdx.getCapacity() & 4294967295L) + 100L);
            nextHeader = curTileIdx.getIndex();
            // The new array has the enlarged capacity and keeps each old entry at its position.
            // For example, capacity 100 with index 100 becomes 200 slots, the write goes to slot
            // 100, and index becomes 101.
            FrameHeader2[] tempMemoryObj = AllocatorFactory.policyFor(1).allocateObjectArray(FrameHeader2.class, ((Segment)tileIdx.getAt(n)).getCapacity() & 4294967295L);
            Segment segment = codestreamInfo.getSegments().getAt(n);
            FrameHeader2[] tempHeaders = segment.getHeaders();
            System.arraycopy(tempHeaders, 0, tempMemoryObj, 0, tempHeaders.length);
            segment.setHeaders(tempMemoryObj);
         }

         current = nextHeader;
         FrameHeader2[] headers = curTileIdx.getHeaders();
         // An occupied slot is reused, so a new FrameHeader2 is created only for an empty one.
         if (headers[current] == null) {
            headers[current] = new FrameHeader2();
         }

         // type is narrowed to a short for the flags, position to its low 32 bits, and
         // contentLength to an int.
         headers[current].setFlags((short)((int)type));
         headers[current].setOffset(position & 4294967295L);
         headers[current].setCount((int)contentLength);
         curTileIdx.setIndex(current + 1);
         // For type 65424, the position is also stored as the end of the ByteRange at the marker
         // index, creating that range if it is empty; nothing is stored when the segment has no
         // range list.
         if ((type & 4294967295L) == 65424L) {
            int ind = (int)curTileIdx.getMarkerIndex();
            GenericList<ByteRange> rqst = curTileIdx.getRanges();
            if (rqst != null) {
               if (rqst.getAt(ind) == null) {
                  rqst.setAt(ind, new ByteRange());
               }

               rqst.getAt(ind).setEnd(position);
            }
         }

         return true;
      }
   }
}
