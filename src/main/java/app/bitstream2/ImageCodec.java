/*
 * Decodes rectangular regions of a bitmap held in a stream and hands the pixels to a caller's
 * callback. drawShape wraps an IntDecoder, which reads the region's raw rows, has the subclass
 * unpack them into one int per pixel through unpackRow, and passes them to a ShapeMapper. applyTo
 * wraps a ParallelDecoder, which reads the same rows, runs filterRow, converts them into a packed
 * byte buffer, and passes that to a PixelDecoder. Both paths go through InterlaceProcessor with
 * the shared executor. setImage must be called before applyTo.
 */
package app.bitstream2;

import lib.common.geometry.ColorModel2;

import app.exceptions.NotSupportedException;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.InstanceCounter;
import app.buffer.view.MemoryEstimator;
import lib.common.internal.memoryutil.MemoryUtil;
import lib.common.internal.memory.ScopeHolder;
import lib.common.internal.memory.ObjectSizes;
import app.imaging.lib.core.formats.bmp.masked.MaskedRgb16Decoder;
import app.image.convert.ConverterRegistry;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.io.sync.SyncSeekableStream;
import com.selnorex.engine.internal.tags.ValueTag;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Point2;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.ShapePath;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.PaintAttributes;

public abstract class ImageCodec extends StreamAccessor implements DrawingContext {

	/**
	 * Null until setImage is called; only applyTo reads it.
	 */
	private BaseImage context;
	/**
	 * Passed to InterlaceProcessor on both decode paths, and its value goes to the converter; it
	 * may be null, which ParallelDecoder checks for.
	 */
	private final PaintAttributes	executor;

	protected ImageCodec(BmpImage data, OffsetStream stream, ShapePath path, PaintAttributes exec) {
	  super(data, stream, path);
	  executor = exec;
	}

	/**
	 * Called only by IntDecoder.accept: data holds the region's rows packed back to back, each
	 * stride bytes long, and buffer receives width times height colors.
	 */
	public abstract void unpackRow(int[] buffer, byte[] data, IntRectangle area, int stride);

	/**
	 * Only the applyTo path calls this, on the whole region buffer just before conversion.
	 */
	public void filterRow(byte[] buffer) {
	  // Hook for subclasses; does nothing by default.
	}

	@Override
	public void drawShape(IntRectangle bounds, ShapeMapper listener) {
	  InterlaceProcessor.processDefault(bounds, new IntDecoder(this, listener), executor);
	}

	@Override
	public ImageSettings getTransform() {
	  ImageSettings info = new ImageSettings();

	  BmpImage bmpData = getContainer();
	  info.setTransform(getInfo());
	  // The row size is stored in the blend-mode slot, and ParallelDecoder reads it back from
	  // there as rowSize to size its output.
	  info.setBlendMode(bmpData.getRowSize());

	  ColorModel2 model;
	  // Masking reads the bit count as an unsigned 16-bit value before the switch.
	  int bits = bmpData.getBitCount() & 0xFFFF;
	  switch (bits) {
	    case 32 -> model = ColorModel2.rgb32();
	    case 24 -> model = ColorModel2.rgb24();
	    case 16 -> {
	      // The 565 layout is chosen only when this codec is a MaskedRgb16Decoder; every other
	      // 16-bit codec gets 555.
	      if (TypeUtil.isInstance(this, MaskedRgb16Decoder.class)) {
	        model = ColorModel2.rgb16_565();
	      } else {
	        model = ColorModel2.rgb16_555();
	      }
	    }
	    case 8 -> model = ColorModel2.indexed8();
	    case 4 -> model = ColorModel2.indexed4();
	    case 2 -> model = ColorModel2.indexed2();
	    case 1 -> model = ColorModel2.indexed1();
	    // Any other count, such as 0 or 48, throws instead of picking a model.
	    default -> throw new NotSupportedException(
	        SystemStrings.concatAll("The ", NumericStrings.formatInt(bits), " bits count is not supported."));
	  }
	  info.setShader(model);

	  return info;
	}

	@Override
	public void applyTo(IntRectangle area, ImageSettings info, PixelDecoder listener) {
	  ParallelDecoder task = new ParallelDecoder(this, info, listener);
	  // setImage must have been called before this, or the null image throws here.
	  task.setAllocator(context.getCurrentContext());

	  InterlaceProcessor.processDefault(area, task, executor);
	}

	@Override
	public boolean isDirty() {
	  return true;
	}

	public void setImage(BaseImage data) {
	  this.context = data;
	}

  static class RowReader extends ScopeHolder {

    protected final ImageCodec owner;

    protected RowReader(ImageCodec owner) {
      this.owner = owner;
    }

    /**
     * For each row, seeks from byteOffset by the layout's stride and copies spanBytes into a dense
     * buffer with no padding. For example, with spanBytes 12, stride 16 and height 3, it reads at
     * offset, offset+16 and offset+32 into buffer positions 0, 12 and 24. A new wrapper is made on
     * each call and is closed in finally, even when a read fails.
     */
    protected final byte[] readPixels(IntRectangle area) {
      BitLocation location = owner.computeLayout(area);
      int stride = location.spanBytes;
      long position = location.byteOffset;
      long advance = location.stride;
      int height = area.getHeight();

      byte[] buffer = new byte[stride * height];
      SyncSeekableStream stream = new SyncSeekableStream(owner.getStream().getStream());
      try {
        for (int row = 0; row < height; row++) {
          stream.setPosition(position);
          stream.read(buffer, row * stride, stride);
          position += advance;
        }
      } finally {
        stream.close();
      }

      return buffer;
    }
  }

  static final class IntDecoder extends RowReader implements MemoryEstimator {

    private final ShapeMapper listener;

    public IntDecoder(ImageCodec owner, ShapeMapper listener) {
      super(owner);
      this.listener = listener;
    }

    @Override
    public final long estimateSize(IntRectangle area) {
      // Estimates one row of work: an int per pixel across the width plus one raw span of bytes.
      // estimateCost below scales both to the whole region.
      long total = ObjectSizes.arraySize(int.class, area.getWidth());
      BitLocation location = owner.computeLayout(area);
      total += ObjectSizes.arraySize(byte.class, location.spanBytes);
      return total;
    }

    @Override
    public final long getCapacity() {
      long total = ObjectSizes.arraySize(int.class, 1);
      total += ObjectSizes.arraySize(byte.class, 1);
      return total;
    }

    @Override
    public final long estimateCost(IntRectangle area) {
      long total = ObjectSizes.arraySize(int.class, area.getWidth() * area.getHeight());
      BitLocation location = owner.computeLayout(area);
      total += ObjectSizes.arraySize(byte.class, location.spanBytes * area.getHeight());
      return total;
    }

    @Override
    public final void accept(IntRectangle area) {
      int len = area.getWidth() * area.getHeight();
      int count = InstanceCounter.getCount();
      // A positive InstanceCounter count caps the number of pixels in a region. With a count of
      // 1000, a 40 by 30 area needs 1200 pixels and throws before anything is allocated.
      if (count > 0 && len > count) {
        throw new OutOfMemoryError();
      }

      int[] colors = new int[len];
      byte[] buffer = readPixels(area);

      // This equals the layout's spanBytes, because readPixels packs exactly height rows of that
      // length.
      int stride = buffer.length / area.getHeight();
      owner.unpackRow(colors, buffer, area, stride);

      // The region is passed by its location and its maximum corner.
      listener.map(area, colors, area.getLocation(), new Point2(area.getMaxX(), area.getMaxY()));
    }
  }

  static final class ParallelDecoder
      extends RowReader
      implements MemoryEstimator {

    private final PixelDecoder	callback;
    private final ColorModel2	sampleType;
    private final ShapePath transform;
    private final int channels;
    private final ValueTag inputFormat;
    private final ValueTag outputFormat;
    private final int pixelSize;
    private final int rowSize;

    /**
     * Takes all conversion parameters from the settings, so these settings must carry the fields
     * that getTransform sets.
     */
    ParallelDecoder(ImageCodec owner, ImageSettings info, PixelDecoder listener) {
      super(owner);

      this.callback = listener;
      sampleType = info.getShader();
      transform = info.getTransform();
      channels = info.getStrokeWidth();
      inputFormat = info.getInputFormat();
      outputFormat = info.getStrokePaint();
      pixelSize = info.getMiterLimit();
      rowSize = info.getBlendMode();
    }

    @Override
    public final long estimateSize(IntRectangle area) {
      BitLocation location = owner.computeLayout(area);
      long total = ObjectSizes.arraySize(byte.class, location.spanBytes);

      // The scratch image is built only to get the row size for the image width at the target bit
      // count.
      BmpImage temp = new BmpImage();
      temp.reset();
      temp.setWidth(owner.getContainer().getWidth());
      temp.setBitCount(sampleType.getTotalBits() & 0xFFFF);

      total += ObjectSizes.arraySize(byte.class, temp.getRowSize());

      return total;
    }

    @Override
    public final long getCapacity() {
      // A fixed per-decoder overhead of four ints, one long, 32 bytes and two bytes, independent
      // of the area.
      long total = MemoryUtil.sizeOf(int.class) << 2;
      total += MemoryUtil.sizeOf(long.class);
      total += 32;
      total += MemoryUtil.sizeOf(byte.class) << 1;
      return total;
    }

    @Override
    public final long estimateCost(IntRectangle area) {
      BitLocation location = owner.computeLayout(area);
      long total = ObjectSizes.arraySize(byte.class, location.spanBytes * area.getHeight());

      BmpImage temp = new BmpImage();
      temp.reset();
      temp.setWidth(owner.getContainer().getWidth());
      temp.setBitCount(sampleType.getTotalBits() & 0xFFFF);

      total += ObjectSizes.arraySize(byte.class, temp.getRowSize() * area.getHeight());

      return total;
    }

    @Override
    public final void accept(IntRectangle area) {
      byte[] buffer = readPixels(area);
      owner.filterRow(buffer);

      BmpImage source = owner.getContainer();
      BmpImage target = new BmpImage();
      target.reset();
      target.setWidth(source.getWidth());
      target.setBitCount(sampleType.getTotalBits() & 0xFFFF);

      // The output is sized from the settings' rowSize for each row of the region, not from the
      // source layout.
      byte[] dest = new byte[rowSize * area.getHeight()];

      // The executor's value is forwarded to the converter, or null when there is no executor.
      Object task = owner.executor != null ? owner.executor.getValue() : null;
      // The converter is built from the source image's dimensions and format plus the settings,
      // and it converts the whole read buffer from offset 0 into dest from offset 0.
      ConverterRegistry.createConverter(
          source.getWidth(),
          source.getHeight(),
          source.getRowSize(),
          owner.getInfo(),
          source.getPixelFormat(),
          area,
          transform,
          sampleType,
          rowSize,
          channels,
          inputFormat,
          outputFormat,
          pixelSize,
          task)
          .convertPacked(area, buffer, 0, dest, 0);

      callback.decodeRow(area, dest, area.getLocation(), new Point2(area.getMaxX(), area.getMaxY()));
    }
  }
}
