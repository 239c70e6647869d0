/*
 * Decodes a lossless JPEG stream into one byte buffer per component. decodeImage calls
 * readHeaders, which walks the marker segments, fills the shared FrameInfo from the frame header
 * and the LSE segment, and stops just past the SOS marker. readScanHeader then reads each scan's
 * header and sets the frame offset once. Plane sizes come from the raster and each component's
 * sampling factors, and a Golomb predictor decoder fed by a BitReader writes the samples into each
 * plane.
 */
package app.codec.blockencoder;

import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.SystemStrings;
import app.buffer.store.ArrayBuffer;
import app.codec.exception.ParseException2;
import lib.common.internal.memory.ScopeHolder;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentOutOfRangeException;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import app.jpeg.JpegMarker;
import app.jpeg.JpegMath;
import app.jpeg.writer.ScanComponent;
import flags.FlagSet;

public class JpegLosslessDecoder extends ScopeHolder {
   /**
    * The region to decode; decodeImage fills it with the full frame only while it is empty, so
    * bounds set through writeTo are kept and size the planes.
    */
   private IntRectangle raster = new IntRectangle();
   /**
    * Shared frame state, written by readHeaders and readScanHeader and read by decodeImage and the
    * scan decoders.
    */
   private FrameInfo frame = new FrameInfo();

   /**
    * Builds a scan decoder from coding parameters derived from the frame, then applies the given
    * parameter object as its state.
    */
   private static GolombPredictorDecoder newScanDecoder(FrameInfo frameInfo, ScanComponent component, BlockListener listener) {
      AbstractRangeCoder params = ParseOptimizer.createParams(frameInfo);
      GolombPredictorDecoder decoder = new GolombPredictorDecoder(params, frameInfo, listener);
      decoder.setState(component);
      return decoder;
   }

   /**
    * Requires a 0xFF byte, then skips any further 0xFF fill bytes, so the first other byte is the
    * marker code; a code that fails the JpegMarker flag check comes back as 1, which readHeaders
    * rejects as unsupported.
    */
   private static byte readMarker(OffsetStream stream) {
      if (stream.getFormat() != 0xFF) {
         throw new ParseException2("Expected JPEG Marker start byte 0xFF ");
      } else {
         int value;
         // skip fill bytes
         do {
            value = stream.getFormat();
         } while (value == 0xFF);

         RuntimeType markerType = TypeUtil.typeOf(JpegMarker.class);
         byte marker = (byte)value;
         return FlagSet.hasFlag(markerType, marker) ? marker : (byte)1;
      }
   }

   /**
    * Big-endian 16-bit read: Java evaluates the left read first, so bytes 0x01 then 0x2C give 300.
    */
   private static int readShort(OffsetStream stream) {
      return stream.getFormat() << 8 | stream.getFormat();
   }

   /**
    * Bytes per sample are ceil(precision / 8), so 100 rows of width 50 at precision 12 need 10000
    * bytes; the product is formed in long, so a result past Integer.MAX_VALUE or a negative input
    * throws instead of wrapping.
    */
   private static int planeSize(int rows, int planeWidth, int precision) {
      long size = (long) rows * planeWidth * ((precision + 7) / 8);
      if (rows < 0 || planeWidth < 0 || size < 0 || size > Integer.MAX_VALUE) {
         throw new ParseException2("InvalidCompressedData");
      }

      return (int) size;
   }

   /**
    * Marker codes are compared as signed bytes, so 0xD8 reads as -40; the loop leaves only by
    * returning at SOS, with the stream just past that marker, or by an exception.
    */
   public void readHeaders(OffsetStream stream) {
      // SOI
      if (-40 != readMarker(stream)) {
         throw new ParseException2("Invalid compressed data");
      } else {
         while(true) {
            while(true) {
               byte marker = readMarker(stream);
               // SOS
               if (marker == -38) {
                  return;
               }

               // The length counts its own two bytes plus the payload; consumed tracks the payload
               // bytes parsed here so the rest can be skipped.
               int length = readShort(stream);
               int consumed;
               // APP2 and APP14 segments are skipped
               if (marker != -30 && marker != -18) {
                  if (marker != -9) {
                     // LSE: preset coding parameters
                     if (marker == -8) {
                        int lseType = stream.getFormat();
                        if (lseType != 1) {
                           String message = SystemStrings.concatAll("Unknown/unsupported LSE type ", NumericStrings.formatInt(lseType), " encountered. Only X'01' is supported.");
                           throw new ParseException2(message);
                        }

                        // Five 16-bit values follow the type byte and are stored in read order on
                        // a fresh object that becomes the frame's codec; 1 + 5 * 2 gives consumed
                        // 11.
                        ScanComponent parameters = new ScanComponent();
                        this.frame.setCodec(parameters);

                        parameters.setHorizontalSampling(readShort(stream));
                        parameters.setVerticalSampling(readShort(stream));
                        parameters.setComponentId(readShort(stream));
                        parameters.setDcTableId(readShort(stream));
                        parameters.setQuantTableId(readShort(stream));
                        consumed = 11;
                     } else {
                        String message = SystemStrings.concatAll("Unknown/unsupported JPEG marker ", NumericStrings.formatInt(marker), " encountered.");
                        throw new ParseException2(message);
                     }
                  } else {
                     // SOF55: frame header
                     FrameInfo frameInfo = this.frame;
                     // The precision byte comes first and is kept through setHSamp, then height,
                     // width and component count.
                     frameInfo.setHSamp(stream.getFormat());
                     frameInfo.setHeight(readShort(stream));
                     frameInfo.setWidth(readShort(stream));
                     frameInfo.setCount(stream.getFormat());
                     int count = frameInfo.getCount();
                     byte[] sampleBuffer = new byte[count];
                     byte[] raw = new byte[count];
                     frameInfo.setSampleBuffer(sampleBuffer);
                     frameInfo.setRaw(raw);

                     // Each component entry is three bytes: the first and last are read and
                     // dropped, and the middle one packs horizontal sampling in its high four bits
                     // and vertical in its low four, so 0x21 stores 2 and 1; a zero factor throws.
                     for(int index = 0; index < count; ++index) {
                        stream.getFormat();
                        int sampling = stream.getFormat();
                        stream.getFormat();
                        if ((sampling >> 4 & 15) == 0 || (sampling & 15) == 0) {
                           throw new ParseException2("InvalidCompressedData");
                        }

                        sampleBuffer[index] = (byte)(sampling >> 4 & 15);
                        raw[index] = (byte)(sampling & 15);
                     }

                     frameInfo.computeSampling();
                     // Six fixed bytes (1 + 2 + 2 + 1) plus three per component.
                     consumed = count * 3 + 6;
                  }
               } else {
                  // Nothing is parsed from APP2 and APP14, so the whole payload is skipped.
                  consumed = 0;
               }

               // A segment shorter than what was parsed leaves a negative remainder and is
               // rejected; otherwise seek with origin 1 passes over what is left.
               length -= consumed + 2;
               if (length < 0) {
                  throw new ParseException2("InvalidCompressedData");
               }

               stream.seek(length, 1);
            }
         }
      }
   }

   /**
    * When markerRead is false the FF DA bytes are checked here; decodeImage passes true for the
    * first scan because readHeaders has already consumed them.
    */
   public void readScanHeader(boolean markerRead, OffsetStream stream) {
      if (!markerRead) {
         if (stream.getFormat() != 0xFF) {
            throw new ParseException2("Missing JPEG SOS marker");
         }

         if (stream.getFormat() != 0xDA) {
            throw new ParseException2("Missing JPEG SOS marker");
         }
      }

      readShort(stream);
      int componentCount = stream.getFormat();
      FrameInfo frameInfo = this.frame;
      int factor = 1;
      // A scan must hold either one component or all of the frame's components.
      if (componentCount != 1 && componentCount != frameInfo.getCount()) {
         throw new ParseException2("Parameter value not supported");
      }

      // Two bytes per component selector are read and dropped.
      for(int index = 0; index < componentCount; ++index) {
         stream.getFormat();
         stream.getFormat();
      }

      frameInfo.setMcuCols(stream.getFormat());
      frameInfo.setMcuRows(stream.getFormat());
      if (stream.getFormat() != 0) {
         throw new ParseException2("InvalidCompressedData");
      }

      // The offset is set only while it is still 0, so the first scan fixes it from the raster
      // width, which must already be set: a nonzero McuRows multiplies by the component count, so
      // three 8-bit components over width 640 give 3 * 640 * 1 = 1920.
      if (frameInfo.getOffset() == 0) {
         int width = this.raster.getWidth();
         if (frameInfo.getMcuRows() != 0) {
            factor = frameInfo.getCount();
         }

         frameInfo.setOffset(factor * width * ((frameInfo.getHSamp() + 7) / 8));
      }
   }

   public IntRectangle getRaster() {
      return this.raster;
   }

   public FrameInfo getFrame() {
      return this.frame;
   }

   /**
    * The order matters: headers, then the raster, then the first scan header, because
    * readScanHeader computes the offset from the raster width.
    */
   public final ArrayBuffer<Byte>[] decodeImage(OffsetStream stream) {
      this.readHeaders(stream);
      if (this.raster.isEmpty()) {
         this.raster = new IntRectangle(0, 0, this.frame.getWidth(), this.frame.getHeight());
      }

      FrameInfo frameInfo = this.frame;
      int count = frameInfo.getCount();
      ArrayBuffer[] planes = new ArrayBuffer[frameInfo.getCount()];
      this.readScanHeader(true, stream);
      byte[] sampleBuffer = frameInfo.getSampleBuffer();
      int width = this.raster.getWidth();
      // Masking with 255 takes the low eight bits as unsigned.
      int maxH = frameInfo.getMaxH() & 255;
      byte[] raw = frameInfo.getRaw();
      int height = this.raster.getHeight();
      int maxV = frameInfo.getMaxV() & 255;
      int precision = frameInfo.getHSamp();
      if (frameInfo.getMcuRows() == 0) {
         // one scan per component
         for (int index = 0; index < count; index++) {
            // Plane width is ceil(h * width / maxH), so width 640 with h 1 and maxH 2 gives 320;
            // rows use the vertical factors the same way.
            int planeWidth = JpegMath.ceilDiv((sampleBuffer[index] & 0xFF) * width, maxH);
            int planeSize = planeSize(JpegMath.ceilDiv((raw[index] & 0xFF) * height, maxV),
                  planeWidth, precision);
            planes[index] = this.getAllocator().newDefaultSizedBuffer(Byte.class, planeSize);
            // Each scan gets its own BitReader on the shared stream.
            BitReader reader = new BitReader(stream);
            GolombPredictorDecoder decoder = newScanDecoder(frameInfo, frameInfo.getCodec(), reader);
            decoder.encodeRowWith(index,
                  DecodeStage.createBlock(index, planes[index].getBuffer(), 0, this.frame, planeWidth),
                  this.raster.copy());
            // The reader may have buffered bytes past the scan's data, so stepping back by
            // unreadBytes lets the next readScanHeader start where that data ended.
            stream.seekTo(stream.getPosition() - reader.unreadBytes());
            // No scan header follows the last component.
            if (index < count - 1) {
               this.readScanHeader(false, stream);
            }
         }
      } else {
         // interleaved scan covering all components
         ByteSink[] blocks = new ByteSink[count];
         for (int index = 0; index < count; index++) {
            int planeWidth = JpegMath.ceilDiv((sampleBuffer[index] & 0xFF) * width, maxH);
            int planeSize = planeSize(JpegMath.ceilDiv((raw[index] & 0xFF) * height, maxV),
                  planeWidth, precision);
            planes[index] = this.getAllocator().newDefaultSizedBuffer(Byte.class, planeSize);
            blocks[index] = DecodeStage.createBlock(
                  index, planes[index].getBuffer(), 0, this.frame, planeWidth);
         }

         BitReader reader = new BitReader(stream);
         ParseOptimizer decoder = newScanDecoder(frameInfo, frameInfo.getCodec(), reader);
         // McuRows selects the interleave mode: 1 decodes through encodeRowsRegion, 2 through
         // encodeRowsWith, and any other value throws.
         int mode = frameInfo.getMcuRows();
         if (mode != 1) {
            if (mode != 2) {
               throw new ArgumentOutOfRangeException();
            }

            decoder.encodeRowsWith(blocks, this.raster);
         } else {
            decoder.encodeRowsRegion(blocks, this.raster);
         }

         stream.seekTo(stream.getPosition() - reader.unreadBytes());
      }

      return planes;
   }

   /**
    * Copies the given rectangle into raster through copyTo; if called before decodeImage, the
    * planes are sized from it instead of from the full frame.
    */
   public void writeTo(IntRectangle rectangle) {
      rectangle.copyTo(this.raster);
   }
}
