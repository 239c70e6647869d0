/*
 * Decodes raster channel data from a stream into pixels for a requested rectangle. Subclasses
 * supply decodeRow, which fills a byte array with channel bytes and reports the new read position
 * and limit through one-element arrays. allocateBuffers must run before accept, since accept reads
 * from the buffer it creates. accept walks each channel across the rectangle and hands slices of
 * that buffer to the RowDecoder, which fills packed int pixels. It converts mode 4 or profiled
 * mode 3 results to RGB and passes them to the ShapeMapper stored by drawShape. applyTo instead
 * decodes whole planes, interleaves them and converts them to a target color model, and both paths
 * lock the stream's value and seek to the base offset first.
 */
package app.codec.rowdecoder;

import lib.common.geometry.ColorModel2;

import color.ImageDecoder;
import app.image.convert.ConverterRegistry;
import app.image.convert.CustomColorConverter;
import app.image.convert.AbstractColorConverter;
import app.arrays.dynamic.DecimalRounder;
import lib.common.internal.memory.AllocatorFactory;
import psd.document.PsdHeader;
import app.dex.util.access.TypeUtil;
import app.geom2.IccProfiles;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.StreamPool;
import lib.common.geometry.Point2;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ShapeMapper;
import app.errors.BaseError;
import app.codec.exception.ParseException2;
import app.codec.exception.StreamLimitException;
import app.io.streams.AsyncStream;
import app.style.Label;
import app.pattern.stream.StreamSource;
import app.thread.ThreadFlag;

public abstract class AbstractRasterDecoder extends AbstractChannel implements PixelLoader {
   /**
    * Span of a row left in the buffer after the last single-channel accept, so a following accept
    * that starts inside it can continue from bufferPosition without decoding again.
    */
   private IntRectangle cachedRegion = IntRectangle.empty();
   private byte[] buffer;
   /**
    * Usable length of buffer, rounded down to whole samples when depth exceeds 8 bits.
    */
   private int bufferLength;
   /**
    * Buffer limit that was in force when cachedRegion was recorded.
    */
   private int cachedLimit;
   /**
    * Read offset into buffer, kept across accept calls so a cached span can be resumed.
    */
   private int bufferPosition;
   private final ImageSettings settings = new ImageSettings();
   private final RowDecoder rowDecoder;
   private final boolean rowsBytePadded;
   private ShapeMapper shapeMapper;
   /**
    * Channels decoded per pass: up to four for modes 3 and 4, one for any other mode.
    */
   private final int channelCount;
   private StreamSource cmykProfile;
   private StreamSource rgbProfile;
   /**
    * Value taken from the load options and passed to the color converters.
    */
   private Object optionsValue;
   private Label loadOptions;

   /**
    * Hook run at the end of allocateBuffers, after buffer and bufferLength are set; the default
    * does nothing.
    */
   protected void onBufferAllocated() {
   }

   @Override
   public boolean isDirty() {
      // True only when a header exists and its color mode is 4, the mode that accept and applyTo
      // convert as CMYK.
      return this.getHeader() != null && this.getHeader().getColorMode() == 4;
   }

   public StreamSource getChannelInfo() {
      // Picks the source profile for accept's conversion: the given rgbProfile for mode 3, falling
      // back to IccProfiles.loadCmyk, and the given cmykProfile for mode 4, falling back to
      // IccProfiles.loadRswop; other modes give null.
      switch (this.getHeader().getColorMode()) {
         case 3:
            if (this.rgbProfile == null) {
               return IccProfiles.loadCmyk();
            }

            return this.rgbProfile;
         case 4:
            if (this.cmykProfile == null) {
               return IccProfiles.loadRswop();
            }

            return this.cmykProfile;
         default:
            return null;
      }
   }

   public StreamSource getDefaultChannelInfo() {
      // Target profile for accept's conversion; it is the one loaded by IccProfiles.loadCmyk for
      // every mode.
      return IccProfiles.loadCmyk();
   }

   public AbstractRasterDecoder(OffsetStream stream, long offset, PsdHeader header, RowDecoder rowDecoder, StreamSource cmykProfile, StreamSource rgbProfile, PaintAttributes options) {
      super(stream, offset, header);
      this.rowDecoder = rowDecoder;
      // 1-bit rows whose width is not a multiple of 8 are padded to a whole byte
      this.rowsBytePadded = header.getDepth() == 1 && header.getWidth() % 8 != 0;
      this.cmykProfile = cmykProfile;
      this.rgbProfile = rgbProfile;
      switch (this.getHeader().getColorMode()) {
         case 3:
         case 4:
            // Example: a mode 3 header with 5 channels decodes 4, while one with 3 channels
            // decodes 3, and accept then fills the pixels as opaque black.
            this.channelCount = DecimalRounder.minInt(this.getHeader().getChannels(), 4);
            break;
         default:
            this.channelCount = 1;
      }

      if (options != null) {
         this.optionsValue = options.getValue();
      }

      this.loadOptions = TypeUtil.cast(options, Label.class);
      // A null options is accepted; a non-null one that is neither a Label nor a PaintAttributes
      // throws.
      if (this.loadOptions == null && options != null && !TypeUtil.isInstance(options, PaintAttributes.class)) {
         throw new BaseError("Must be specified only PsdLoadOptions for loading psd image");
      }
   }

   @Override
   public void allocateBuffers() {
      // One buffer holds all rows of a single channel, getRowBytes() times the image height.
      int size = this.getRowBytes() * this.getHeader().getHeight();
      byte[] allocated = (byte[]) AllocatorFactory.policyFor(0).allocate(byte.class, size);
      this.buffer = allocated;
      this.bufferLength = this.buffer.length;
      if (this.getHeader().getDepth() > 8) {
         int bytesPerSample = this.getHeader().getDepth() / 8;
         // Rounding down keeps a read from splitting a sample; at 16-bit depth a 1001-byte buffer
         // gives length 1000, and zero means not one sample fits.
         this.bufferLength = this.buffer.length / bytesPerSample * bytesPerSample;
         if (this.bufferLength == 0) {
            throw new ParseException2("Too small bytes allocated. Cannot continue execution.");
         }
      }

      this.onBufferAllocated();
   }

   protected abstract void decodeRow(Point2 start, Point2 end, int channel, byte[] target, int capacity, int[] position, int[] limit);

   @Override
   public void drawShape(IntRectangle rect, ShapeMapper mapper) {
      synchronized (this.getValue()) {
         // The mapper is kept in a field because accept reads it at its end; the lock keeps
         // another drawShape from swapping it during processing.
         this.shapeMapper = mapper;
         InterlaceProcessor.process(rect, this);
      }
   }

   @Override
   public void accept(IntRectangle rect) {
      // Pixels are packed ints, one per pixel of rect; every channel pass writes into the same
      // array starting at offset done.
      int pixelCount = rect.getWidth() * rect.getHeight();
      int[] pixels = new int[pixelCount];
      PsdHeader header = this.getHeader();
      short colorMode = header.getColorMode();
      if (colorMode == 3 && this.channelCount < 4) {
         // opaque black when there is no alpha channel
         for (int index = 0; index < pixelCount; index++) {
            pixels[index] = -16777216;
         }
      }

      int width = header.getWidth();
      int right = DecimalRounder.minInt(rect.getMaxX(), width);
      int left = rect.getX();
      // right is clamped to the image width, and fullRows marks a rectangle spanning whole rows,
      // where one run may continue past a row end.
      boolean fullRows = left == 0 && right == width;
      short depth = header.getDepth();
      ThreadFlag flag = ThreadFlag.current();
      OffsetStream stream = this.getStreamContainer();
      synchronized (stream.getValue()) {
         // Each call restarts the stream at the base offset, so decodeRow reads from the start of
         // the channel data.
         stream.seek(this.getBaseOffset(), 0);
         int bottom = rect.getMaxY();

         for (int channel = 0; channel < this.channelCount; channel++) {
            // An enabled ThreadFlag aborts with StreamLimitException; it is checked once per
            // channel and once per loop step.
            if (flag.isEnabled()) {
               throw new StreamLimitException("The operation has been interrupted.");
            }

            int x = rect.getMinX();
            int y = rect.getMinY();
            Point2 end = new Point2(right, bottom);
            int limit = this.bufferLength;
            // A cached span containing the start reuses its limit, and the position moves by the
            // byte distance from the cached column to x, e.g. 4 bytes at depth 8 from column 10 to
            // 14; otherwise position equals bufferLength, forcing a decodeRow on the first step.
            if (!this.cachedRegion.isEmpty() && this.cachedRegion.contains(x, y)) {
               limit = this.cachedLimit;
               this.bufferPosition += x * depth / 8 - this.cachedRegion.getX() * depth / 8;
            } else {
               this.bufferPosition = this.bufferLength;
            }

            // Clearing the cache here stops a later channel or call from reusing a stale span.
            IntRectangle.empty().copyTo(this.cachedRegion);

            for (int done = 0; done < pixelCount; ) {
               if (flag.isEnabled()) {
                  throw new StreamLimitException("The operation has been interrupted.");
               }

               // When the buffer is exhausted, decodeRow refills it and writes the new position
               // and limit back through the arrays.
               if (this.bufferPosition >= limit) {
                  int[] position = new int[]{this.bufferPosition};
                  int[] newLimit = new int[]{limit};
                  this.decodeRow(new Point2(x, y), end, channel, this.buffer, this.bufferLength, position, newLimit);
                  this.bufferPosition = position[0];
                  limit = newLimit[0];
               }

               int bitOffset = x * depth % 8;
               // Whole samples left between position and limit after skipping bitOffset bits; at
               // depth 1, x 3 and 10 bytes left this gives (80 - 3) / 1 = 77.
               int count = ((limit - this.bufferPosition << 3) - bitOffset) / depth;
               // Only unpadded full-row reads may let a run cross a row end; otherwise the run
               // stops at right.
               if (this.rowsBytePadded || !fullRows) {
                  count = DecimalRounder.minInt(count, right - x);
               }

               count = DecimalRounder.minInt(count, pixelCount - done);
               this.rowDecoder.decodeRow(channel, pixels, done, count, this.buffer, this.bufferPosition, bitOffset);
               done += count;
               // Advances by whole bytes consumed; at depth 1, bitOffset 3 and count 5, (3 + 5) /
               // 8 moves one byte.
               this.bufferPosition += (bitOffset + count * depth) / 8;
               int rowEnd = x + count;
               // The linear index wraps a run ending at the row end to the next row; with width
               // 100, y 2 and rowEnd 100, linear is 300, giving x 0 and y 3.
               int linear = y * width + rowEnd;
               x = linear % width;
               y = linear / width;
               if (this.rowsBytePadded && rowEnd == width) {
                  // A padded row ends in a partial byte that the division above did not consume,
                  // so it is skipped once the row is done.
                  this.bufferPosition++;
               }

               // skip the bytes of the columns outside the requested rectangle
               if (done < pixelCount && !rect.contains(x, y)) {
                  if (x >= right) {
                     // Past right, the skip runs from the current byte to the row's last byte
                     // inclusive; at depth 8, width 100 and x 60 that is 99 - 60 + 1 = 40 bytes,
                     // and linear moves to the next row start.
                     int consumed = x * depth / 8;
                     int rest = ((width - 1) * depth + depth - 1) / 8 - consumed + 1;
                     this.bufferPosition += rest;
                     linear += width - x;
                     x = 0;
                  }

                  if (x < left) {
                     // Before left, skip up to left's byte and move linear forward by left
                     // columns.
                     int consumed = x * depth / 8;
                     int skipped = left * depth / 8 - consumed;
                     this.bufferPosition += skipped;
                     linear += left;
                  }

                  x = linear % width;
                  y = linear / width;
               }
            }

            // Only single-channel decodes record the rest of the buffered row, so the next accept
            // starting there can skip re-decoding.
            if (this.channelCount == 1 && this.bufferPosition < limit) {
               int remaining = ((limit - this.bufferPosition << 3) - x % 8) / depth;
               this.cachedRegion = new IntRectangle(x, y, remaining, 1);
               this.cachedLimit = limit;
            }
         }

         StreamSource rgbSource = this.rgbProfile;
         // Conversion runs for mode 4, and for mode 3 only when an RGB profile was given.
         if (colorMode == 4 || colorMode == 3 && rgbSource != null) {
            // The RowDecoder must also be a BlockReader, which unpacks the int pixels back into
            // raw channel bytes for the converter.
            BlockReader reader = TypeUtil.cast(this.rowDecoder, BlockReader.class);
            if (reader == null) {
               throw new BaseError("The current color converter doesn't implement IColorToRawChannelConverter interface.");
            }

            byte[] raw = reader.readBlock(pixels, 0, pixelCount);
            ColorModel2 rawModel;
            if (colorMode == 4) {
               rawModel = ColorModel2.cmyk();
            } else {
               rawModel = ColorModel2.rgb24();
            }

            // Three output bytes per pixel: 10 CMYK pixels give 40 raw bytes and 30 RGB bytes.
            byte[] rgbData = new byte[raw.length / rawModel.getChannelCount() * 3];
            AsyncStream sourceSink = this.getChannelInfo().getSink();
            AsyncStream targetSink = this.getDefaultChannelInfo().getSink();
            OffsetStream sourceStream = new OffsetStream(sourceSink);
            OffsetStream targetStream = new OffsetStream(targetSink);
            int rgbChannels = ColorModel2.rgb24().getChannelCount();

            try {
               CustomColorConverter converter = new CustomColorConverter();
               int rectWidth = rect.getWidth();
               int rectHeight = rect.getHeight();
               int rawChannels = rawModel.getChannelCount();
               converter.initialize(rectWidth, rectHeight, rect.getWidth() * rawChannels, null, rawModel, rect, null, ColorModel2.rgb24(), rgbChannels * rect.getWidth(), 0, null, null, 0, this.optionsValue);
               converter.configure(sourceStream, targetStream, true, true);
               converter.convertPacked(rect, raw, 0, rgbData, 0);
            } finally {
               // Both profile streams are released even when conversion throws.
               StreamPool.release(sourceStream);
               StreamPool.release(targetStream);
            }

            for (int index = 0; index < pixelCount; index++) {
               int red = index * rgbChannels;
               int green = red + 1;
               int blue = green + 1;
               // Repacks each RGB triple into an opaque ARGB int.
               pixels[index] = 0xFF000000
                  | (rgbData[red] & 0xFF) << 16
                  | (rgbData[green] & 0xFF) << 8
                  | rgbData[blue] & 0xFF;
            }
         }

         // shapeMapper must already be set, as drawShape does, before accept reaches this call.
         this.shapeMapper.map(rect, pixels, rect.getLocation(), new Point2(right, bottom));
      }
   }

   @Override
   public void applyTo(IntRectangle rect, ImageSettings target, PixelDecoder decoder) {
      ColorModel2 targetModel = target.getColorModel();
      PsdHeader header = this.getHeader();
      if (targetModel == null) {
         // With no color model on the target, the header's color space is used and written back to
         // target.
         targetModel = header.getColorSpace();
      }

      int width = header.getWidth();
      // Stride is target channels times full image width, exposed through getTransform.
      this.settings.setStride(targetModel.getChannelCount() * width);
      target.setColorModel(targetModel);
      OffsetStream stream = this.getStreamContainer();
      synchronized (stream.getValue()) {
         stream.seek(this.getBaseOffset(), 0);
         Point2 start = rect.getLocation();
         Point2 end = new Point2(rect.getMaxX(), rect.getMaxY());
         byte[][] planes = new byte[this.channelCount][];

         for (int channel = 0; channel < this.channelCount; channel++) {
            // Each plane holds the rectangle at header depth in bytes; a 10 by 10 rect at depth 8
            // needs 100.
            planes[channel] = new byte[rect.getWidth() * rect.getHeight() * header.getDepth() / 8];
            int[] position = new int[]{this.bufferPosition};
            int[] limit = new int[1];
            // Planes are decoded straight into their own arrays; position and limit are not read
            // back, so bufferPosition stays as it was.
            this.decodeRow(start, end, channel, planes[channel], this.bufferLength, position, limit);
         }

         // Interleaved data holds channelCount bytes per sample, as p0[0], p1[0], p2[0], p0[1] for
         // three planes.
         byte[] data = new byte[this.channelCount * planes[0].length];
         boolean invert = header.getColorMode() == 4;
         int sample = 0;
         int index = 0;

         // interleave the channel planes
         while (sample < planes[0].length) {
            for (int channel = 0; channel < this.channelCount; channel++) {
               data[index++] = planes[channel][sample];
            }

            sample++;
         }

         ColorModel2 sourceModel = header.getColorSpace();
         // Targets other than the two CMYK models are converted; mode 4 data with a CMYK profile
         // first goes to RGB through applyColorTransform, and the registry converter then maps
         // sourceModel to targetModel.
         if (ColorModel2.differs(targetModel, ColorModel2.cmyk()) && ColorModel2.differs(targetModel, ColorModel2.cmyk5())) {
            byte[] converted;
            StreamSource cmykSource = this.cmykProfile;
            int height = header.getHeight();
            if (invert && cmykSource != null) {
               converted = new byte[width * 3 * height];
               ImageDecoder.applyColorTransform(rect, data, converted, cmykSource, this.rgbProfile, ColorModel2.cmyk(), ColorModel2.rgb24(), this.optionsValue, header);
               sourceModel = ColorModel2.rgb24();
            } else {
               converted = data;
            }

            AbstractColorConverter converter = ConverterRegistry.createConverter(
               width, height, sourceModel.getChannelCount() * width, null, sourceModel, rect, null, targetModel, targetModel.getChannelCount() * width, 0, null, null, 0, null
            );
            // The converter output spans the full image width and height, not only rect.
            data = new byte[targetModel.getChannelCount() * width * height];
            converter.convertPacked(rect, converted, 0, data, 0);
         } else if (invert) {
            // A CMYK target with mode 4 data instead has every byte inverted, so 0 becomes 255 and
            // 200 becomes 55.
            for (int position = 0; position < data.length; position++) {
               data[position] = (byte) ~(data[position] & 0xFF);
            }
         }

         decoder.decodeRow(rect, data, start, end);
      }
   }

   @Override
   public ImageSettings getTransform() {
      // Returns the settings object whose stride applyTo sets.
      return this.settings;
   }
}
