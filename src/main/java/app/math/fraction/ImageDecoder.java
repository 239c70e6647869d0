/*
 * Writes one raster image as a TIFF image file directory followed by its strip data through a
 * binary writer. decodeFrame copies the shared field set under a lock, fills in strip, compression
 * and subsampling defaults, and sizes the directory. It then streams pixels through a TileLoader
 * whose TileAccumulator writes strip bytes just after the directory's space and records each
 * strip's offset and byte count. Those recorded values replace placeholder entries before the
 * directory is written at its start position. For old-style JPEG the strip bytes are also
 * buffered, so the start-of-scan position can be found and the interchange offset and length
 * patched.
 */
package app.math.fraction;

import app.chart.items.PdfUtil;
import lib.common.geometry.BaseImageAdjuster;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Color2;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.Disposable2;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.PixelSink;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.ShapePath;
import app.codec.exception.ParseException2;
import app.collections.primitive.IntList;
import app.arrays.dynamic.Disposable;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentNullException;
import app.exceptions.NotSupportedException;
import imaging.engine.core.internal.image.processing.factories.ProcessorFactory;
import imaging.engine.core.internal.image.processing.factories.StrategyFactory;
import app.exif.parser.JpegReader;
import app.buffer.view.ColorBlendPaint;
import app.buffer.view.ShiftingTransform;
import app.buffer.view.InterlacedResampler;
import app.buffer.view.StreamPool;
import app.imaging.loader.ImageLoaderBase;
import array.primitive.IntArraySource;
import encoding.charset.CodePage;
import app.image.decode.BaseRasterConverter;
import app.image.decode.FontTableFactory;
import app.image.decode.IfdWriter;
import app.image.decode.StripDecoder;
import app.dex.util.access.TypeUtil;
import app.image.tiff.tags.TagWriter;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.jpeg.writer.JpegImage;
import app.mapping.GenericList;
import app.pdf.page2.CategorizedEntryTable;
import codec.model.TiffFieldSet;
import app.codec2.BinaryWriter2;
import app.tiff.value.ByteArrayValue;
import app.tiff.value.LongArrayValue;
import app.xmp.model.XmpDocument;

/**
 * Image adjuster that holds a TIFF field set, a reported size, an entry table and XMP metadata,
 * and writes itself as a single frame through decodeFrame.
 */
public final class ImageDecoder extends BaseImageAdjuster {
  /**
   * Entry table whose first and second entry arrays go to IfdWriter as extra directory entries;
   * when null, both lists are null.
   */
  private CategorizedEntryTable source;
  /**
   * Set by storeMetadata and returned by createMetadata; when non-null, decodeFrame serializes it
   * as UTF-8 into an extra directory entry.
   */
  private XmpDocument listener4;
  /**
   * Cleared by onDispose; getOptions calls ensureNotDisposed before returning it.
   */
  private TiffFieldSet options;
  /**
   * Reported size, changed by applyRegion; decodeFrame takes the written image size from the
   * bounds instead.
   */
  private int width;
  private int height;

  /**
   * Only options is checked; width and height are stored as given.
   */
  public ImageDecoder(TiffFieldSet options, int width, int height) {
    if(options == null) {
      throw new ArgumentNullException("options");
    } else {
      this.options = options;
      this.width = width;
      this.height = height;
    }
  }

  /**
   * Used by create; a null context is allowed and then no provided source is set.
   */
  private ImageDecoder(TiffFieldSet options, int width, int height, DrawingContext context) {
    if(options == null) {
      throw new ArgumentNullException("options");
    } else {
      this.options = options;
      this.width = width;
      this.height = height;
      if(context != null) {
        this.setProvidedSource(context);
      }

    }
  }

  /**
   * Writes one frame starting at the writer's current position, which must be where the directory
   * belongs; bounds must not be null, and an empty bounds means the whole image. The caller's
   * options are never modified, because all changes go to a copy; lastFrame is passed to
   * IfdWriter.writeDirectory.
   */
  public static void decodeFrame(BaseRasterImage image, BinaryWriter2 writer, boolean lastFrame, TiffFieldSet options, CategorizedEntryTable entryTable, XmpDocument xmpData, IntRectangle bounds) {
    TiffFieldSet frameOptions;
    // Copying under a lock on options keeps callers that share one field set from reading it while
    // another thread changes it.
    synchronized(options) {
      frameOptions = new TiffFieldSet(options);
    }

    try {
      frameOptions.createCodec();
      IntRectangle frameBounds;
      if(!bounds.isEmpty()) {
        frameBounds = bounds;
      } else {
        frameBounds = image.getBounds();
      }

      // Width and height are kept as unsigned 32-bit TIFF values, so the mask leaves a width of
      // 640 as 640.
      frameOptions.setImageWidth((long)frameBounds.getWidth() & 4294967295L);
      frameOptions.setImageLength((long)frameBounds.getHeight() & 4294967295L);
      // An all-ones RowsPerStrip counts as unset and becomes the frame height, e.g. 480 rows,
      // which yields a single strip.
      frameOptions.setRowsPerStrip((frameOptions.getRowsPerStrip() & 4294967295L) != 4294967295L?frameOptions.getRowsPerStrip():(long)frameBounds.getHeight() & 4294967295L);
      // 7: JPEG compression; 6: YCbCr photometric interpretation; tag 530: YCbCrSubSampling; tag 284: PlanarConfiguration
      if(frameOptions.getCompression() == 7) {
        // JPEG output is forced into one strip covering every row of the frame.
        frameOptions.setRowsPerStrip((long)frameBounds.getHeight() & 4294967295L);
        if(frameOptions.getPhotometricInterpretation() == 6) {
          if(!frameOptions.containsTag(530)) {
            // Subsampling defaults are set only when the tag is missing, so values the caller
            // supplied are kept.
            frameOptions.setYCbCrSubSampling(new int[]{2, 2});
          }
        } else if(!frameOptions.containsTag(530)) {
          frameOptions.setYCbCrSubSampling(new int[]{1, 1});
        }

        if(!frameOptions.containsTag(284)) {
          frameOptions.setPlanarConfiguration(1);
        }
      }

      // 6: old-style JPEG compression; tags 513/514: JPEG interchange format offset and length
      if(frameOptions.getCompression() == 6) {
        // The offset and length entries start as zero placeholders so the directory has its final
        // size; both are patched once the strip data is known.
        frameOptions.setRowsPerStrip((long)frameBounds.getHeight() & 4294967295L);
        LongArrayValue jpegValue = new LongArrayValue(513);
        jpegValue.setValues(new long[]{0L});
        frameOptions.addEntry(jpegValue);
        jpegValue = new LongArrayValue(514);
        jpegValue.setValues(new long[]{0L});
        frameOptions.addEntry(jpegValue);
      }

      // This also gives the YCbCr subsampling default to compressions other than JPEG.
      if(frameOptions.getPhotometricInterpretation() == 6 && !frameOptions.containsTag(530)) {
        frameOptions.setYCbCrSubSampling(new int[]{2, 2});
      }

      // One-element placeholders make the strip entries exist before any pixel is written; the
      // real arrays replace them after drawing.
      frameOptions.setStripByteCounts(new long[]{0L});
      frameOptions.setStripOffsets(new long[]{0L});
      // 278: RowsPerStrip
      if(!frameOptions.containsTag(278)) {
        frameOptions.setRowsPerStrip(4294967295L);
      }

      // Strategy and processor are built only after every default above is set, since both read
      // the frame field set.
      IntArraySource strategy = StrategyFactory.create(frameOptions);
      ImageLoaderBase processor = ProcessorFactory.create(frameOptions, image, frameBounds);
      TagWriter tagWriter = new TagWriter(processor, strategy, true);
      tagWriter.writeTags(frameOptions);
      // The processor's selected items replace the field set's entries before IfdWriter takes
      // them, so the directory is sized from the final entry set.
      frameOptions.replaceEntries(processor.selectItems(false).toArray(new TiffField[0]));
      TiffField[] xmpEntries = null;
      TiffField[] firstEntries;
      TiffField[] secondEntries;
      if(entryTable != null) {
        firstEntries = entryTable.getFirstEntries();
        secondEntries = entryTable.getSecondEntries();
      } else {
        firstEntries = null;
        secondEntries = null;
      }

      if(xmpData != null) {
        // 700: XMP packet
        ByteArrayValue xmpValue = new ByteArrayValue(700);
        String xmpText = xmpData.serialize();
        xmpValue.setBytes(CodePage.getUTF8().encodeString(xmpText));
        xmpEntries = new TiffField[]{xmpValue};
      }

      IfdWriter ifdWriter = new IfdWriter(frameOptions.getTagEntries(), firstEntries, secondEntries, xmpEntries);
      // Strip data begins right after the directory; e.g. a directory at 8 whose size is 150 puts
      // the first strip at 158.
      long directoryPosition = writer.getPosition();
      long dataPosition = ifdWriter.getDirectorySize() + directoryPosition & 4294967295L;
      int imageWidth = image.getWidth();
      int imageHeight = image.getHeight();
      TileLoader loader;
      // Only old-style JPEG uses the buffering loader, which later shifts the first strip to the
      // start-of-scan marker.
      if(frameOptions.getCompression() != 6) {
        loader = new TileLoader(frameOptions, dataPosition, writer, imageWidth, imageHeight);
      } else {
        loader = new OldStyleJpegLoader(frameOptions, dataPosition, writer, imageWidth, imageHeight);
      }

      try {
        // Only the part of the frame inside the image is drawn; when it is empty no pixels are
        // written, but the directory is still written.
        IntRectangle drawArea = IntRectangle.intersection(frameBounds, image.getBounds());
        InterlacedResampler pixelLoader = new InterlacedResampler(image, frameBounds, loader, image.getImageMode(), true);

        try {
          if(drawArea.getWidth() > 0 && drawArea.getHeight() > 0) {
            // 5: separated (CMYK) photometric interpretation
            if(image.isDirty() && image.isVisible() && frameOptions.getPhotometricInterpretation() == 5 && image.getRasterFactory() != null && (ColorModel2.sameModel(image.getRasterFactory(), ColorModel2.cmyk5()) || ColorModel2.sameModel(image.getRasterFactory(), ColorModel2.cmyk()))) {
              ImageSettings settings = new ImageSettings();
              settings.setShader(ColorModel2.cmyk());
              // The stride is channel count times image width, e.g. a 4-channel model at width 100
              // gives 400.
              settings.setBlendMode(settings.getShader().getChannelCount() * image.getWidth());
              RawPixelLoader rawLoader = new RawPixelLoader(loader, settings);
              image.applyTo(image.getBounds(), settings, rawLoader);
            } else {
              ShapeMapper mapper;
              // For read-only images, samples go through ShiftingTransform, mapping between the
              // config and default ARGB values before they reach the loader.
              if(image.isReadOnly2()) {
                mapper = new ShiftingTransform(image.getConfig().getArgb(), image.getDefaultSettings().getArgb(), pixelLoader);
              } else {
                mapper = pixelLoader;
              }

              // The blending wrapper is used only for directly drawable images whose frame has no
              // extra samples.
              image.drawShape(drawArea, image.isDirectDrawable() && frameOptions.getExtraSamples() == 0?new ColorBlendPaint(frameOptions.getMetadataSettings().getArgb(), mapper):mapper);
            }
          }

          // Flushing before close pushes the remaining rows into the accumulator, so the strip
          // arrays read below are complete.
          pixelLoader.flush();
        } finally {
          pixelLoader.close();
        }

        // Real strip offsets, byte counts and rows per strip replace the placeholders; rows per
        // strip may now be the image height if zero was given.
        frameOptions.setStripByteCounts(loader.getLengths());
        frameOptions.setStripOffsets(loader.getOffsets());
        frameOptions.setRowsPerStrip(loader.getAccumulator().getRowsPerStrip());
        // Only the strip entries, plus the JPEG entries for old-style JPEG, are replaced in the
        // directory writer, whose size was already fixed.
        GenericList updatedEntries = new GenericList();
        // RowsPerStrip, StripByteCounts, StripOffsets
        updatedEntries.add6(frameOptions.getEntry(278));
        updatedEntries.add6(frameOptions.getEntry(279));
        updatedEntries.add6(frameOptions.getEntry(273));
        if(frameOptions.getCompression() == 6) {
          LongArrayValue formatValue = TypeUtil.cast(frameOptions.getEntry(513), LongArrayValue.class);
          if(formatValue != null && formatValue.getValues() != null) {
            // The interchange format offset points at the first data byte after the directory.
            formatValue.getValues()[0] = dataPosition;
          }

          LongArrayValue lengthValue = TypeUtil.cast(frameOptions.getEntry(514), LongArrayValue.class);
          if(lengthValue != null && lengthValue.getValues() != null) {
            // Length runs from the data start to the end of the first strip: with data at 1000 and
            // start-of-scan at 600, the offset is 1600 and a raw count of 5000 becomes 4400,
            // giving 600 + 4400 = 5000, the whole JPEG stream.
            lengthValue.getValues()[0] = ((frameOptions.getStripOffsets()[0] & 4294967295L) - (dataPosition & 4294967295L) & 4294967295L) + (frameOptions.getStripByteCounts()[0] & 4294967295L) & 4294967295L;
          }

          updatedEntries.add6(formatValue);
          updatedEntries.add6(lengthValue);
        }

        ifdWriter.replaceEntries((TiffField[])updatedEntries.toArray(new TiffField[0]));
        // The position after the last strip byte is passed to writeDirectory.
        long endPosition = loader.getAccumulator().getPosition();
        // The same lock as the strip writes keeps the position call and the directory bytes from
        // interleaving with other writes through this writer.
        synchronized(writer.getValue()) {
          writer.writeLong64(directoryPosition);
          ifdWriter.writeDirectory(writer, endPosition & 4294967295L, lastFrame);
        }
      } finally {
        // The loader is disposed even when drawing fails; the frame field set copy is disposed in
        // the outer finally.
        loader.dispose();
      }
    } finally {
      frameOptions.dispose();
    }

  }

  /**
   * Factory for the private constructor that also takes a drawing context.
   */
  public static ImageDecoder create(TiffFieldSet options, int width, int height, DrawingContext context) {
    return new ImageDecoder(options, width, height, context);
  }

  @Override
  public final boolean isDirectDrawable() {
    TiffFieldSet frameOptions = this.getOptions();
    return frameOptions.hasNoDataValue() && frameOptions.getExtraSamples() != 0;
  }

  @Override
  protected final void onDispose() {
    this.options = null;
    super.onDispose();
  }

  @Override
  protected final void applyRegion(int width, int height) {
    this.width = width;
    this.height = height;
    this.setDirty(true);
  }

  /**
   * Returns the live field set; decodeFrame copies it before changing anything.
   */
  public final TiffFieldSet getOptions() {
    this.ensureNotDisposed();
    return this.options;
  }

  @Override
  public final int getFrameCount() {
    this.ensureNotDisposed();
    return this.getOptions().getFrameCount();
  }

  @Override
  protected final void writeContent(AsyncStream stream) {
    this.ensureNotDisposed();
    // 18761 = 0x4949 ("II"): little-endian byte order
    int byteOrder = TypeUtil.isInstance(this.getContainer(), TiffImage.class)?TypeUtil.cast(this.getContainer(), TiffImage.class).getByteOrder():18761;
    OffsetStream offsetStream = new OffsetStream(stream);

    try {
      decodeFrame(this, PdfUtil.createEncoder(offsetStream, byteOrder), true, this.options, this.source, this.listener4, this.getBounds());
    } finally {
      offsetStream.dispose();
    }

  }

  @Override
  public final int getHeight() {
    return this.height;
  }

  @Override
  public final int getWidth() {
    return this.width;
  }

  public final void setSource(CategorizedEntryTable source) {
    this.source = source;
  }

  @Override
  public final ShapePath getPalette() {
    // Falls back to the options' transform only when the base class has no palette.
    return super.getPalette() == null && this.getOptions() != null?this.getOptions().getTransform():super.getPalette();
  }

  public final CategorizedEntryTable getSource4() {
    return this.source;
  }

  @Override
  public final boolean assignPalette(ShapePath palette) {
    boolean assigned = super.assignPalette(palette);
    if(!assigned) {
      TiffFieldSet frameOptions = this.getOptions();
      assigned = frameOptions.getTransform() != null;
      if(assigned) {
        frameOptions.setTransform(palette);
      }
    }

    return assigned;
  }

  @Override
  public final boolean isReadOnly2() {
    TiffFieldSet frameOptions = this.getOptions();
    // True only with a no-data value and exactly one extra sample.
    return frameOptions.hasNoDataValue() && frameOptions.getExtraSamples() == 1;
  }

  @Override
  public final void storeMetadata(XmpDocument metadata) {
    this.listener4 = metadata;
  }

  @Override
  public final XmpDocument createMetadata() {
    return this.listener4;
  }

  @Override
  public final Color2 getDefaultSettings() {
    // Also supplies the target ARGB that decodeFrame hands to ShiftingTransform for read-only
    // images.
    return this.getOptions().getMetadataSettings();
  }

  /**
   * Adapts raw pixel rows to TileLoader.writeTile; the start and end points and paint attributes
   * are ignored.
   */
  static final class RawPixelLoader implements PixelDecoder {
    private final TileLoader loader;
    private final ImageSettings settings;

    public RawPixelLoader(TileLoader loader, ImageSettings settings) {
      this.loader = loader;
      this.settings = settings;
    }

    @Override
    public final void decodeRow(IntRectangle area, byte[] data, Point2 start, Point2 end) {
      this.decodeRowExtended(area, data, start, end, null);
    }

    @Override
    public final void decodeRowExtended(IntRectangle area, byte[] data, Point2 start, Point2 end, PaintAttributes attributes) {
      ColorModel2 format = this.settings.getShader();
      // Only the two CMYK models are accepted; any other format raises NotSupportedException.
      if(!ColorModel2.sameModel(format, ColorModel2.cmyk()) && !ColorModel2.sameModel(format, ColorModel2.cmyk5())) {
        throw new NotSupportedException(SystemStrings.formatString("PixelDataFormat {0} not supported the raw loader", format));
      } else {
        this.loader.writeTile(area, data, this.settings);
      }
    }
  }

  /**
   * Loader for old-style JPEG that shifts the first strip's offset and length so the strip starts
   * at the JPEG start-of-scan marker.
   */
  static final class OldStyleJpegLoader extends TileLoader {
    private boolean loaded = false;
    /**
     * Stays -1 until a marker is found; loaded is set only on success, so a failed search is
     * retried on the next call.
     */
    private int jpegOffset = -1;

    public OldStyleJpegLoader(TiffFieldSet options, long position, BinaryWriter2 writer, int width, int height) {
      super(options, position, writer, width, height);
    }

    /**
     * Parses the buffered strip bytes from position zero and caches the first start-of-scan
     * position; if the accumulator does not buffer, the current value is returned unchanged.
     */
    private int readJpegOffset() {
      if(!this.loaded) {
        try {
          BufferedTileLoader bufferedLoader = TypeUtil.cast(this.getAccumulator(), BufferedTileLoader.class);
          if(bufferedLoader == null) {
            return this.jpegOffset;
          }

          JpegReader reader = new JpegReader();
          bufferedLoader.getBuffer().setPosition(0L);
          OffsetStream stream = null;
          JpegImage jpegImage = null;

          try {
            stream = new OffsetStream(bufferedLoader.getBuffer());
            jpegImage = (JpegImage)reader.resolve(stream, null);
            // 0xDA: JPEG start-of-scan marker
            IntList markers = JpegReader.lookupMarker((byte)-38, JpegReader.getCache());
            if(markers != null && markers.size() != 0) {
              this.jpegOffset = markers.get(0);
              this.loaded = true;
            }
          } finally {
            if(jpegImage != null) {
              jpegImage.dispose();
            }

            StreamPool.release(stream);
          }
        } catch (RuntimeException e) {
          throw new ParseException2("Failed to load JPEG image with old-style compression", e);
        }
      }

      return this.jpegOffset;
    }

    @Override
    public final long[] getOffsets() {
      // The accumulator's array is copied, so only the returned array has its first entry shifted.
      int length = this.getAccumulator().getOffsets().length;
      long[] offsets = new long[length];
      System.arraycopy(this.getAccumulator().getOffsets(), 0, offsets, 0, length);
      // E.g. a first offset of 1000 and a marker at 600 give 1600.
      offsets[0] = (offsets[0] & 4294967295L) + ((long)this.readJpegOffset() & 4294967295L) & 4294967295L;
      return offsets;
    }

    @Override
    public final long[] getLengths() {
      int length = this.getAccumulator().getLengths().length;
      long[] lengths = new long[length];
      System.arraycopy(this.getAccumulator().getLengths(), 0, lengths, 0, length);
      // The first length shrinks by the same amount, e.g. 5000 to 4400, so the strip still ends at
      // the same byte.
      lengths[0] = (lengths[0] & 4294967295L) - ((long)this.readJpegOffset() & 4294967295L) & 4294967295L;
      return lengths;
    }
  }

  /**
   * Receives decoded sample rows as a ShapeMapper and has the codec from FontTableFactory encode
   * them into the accumulator, which owns the strip layout.
   */
  static class TileLoader extends Disposable2 implements ShapeMapper {
    private StripDecoder codec;
    private final TileAccumulator accumulator;

    public TileLoader(TiffFieldSet options, long position, BinaryWriter2 writer, int width, int height) {
      this.codec = FontTableFactory.createTable(options, width, height);
      long rowsPerStrip = options.getRowsPerStrip();
      long imageHeight = this.codec.getImageHeight() & 4294967295L;
      // With two samples per pixel, every written byte is inverted before it reaches the writer.
      boolean needsInversion = this.codec.getFields().getSamplesPerPixel() == 2;
      TileAccumulator accumulator;
      if(options.getCompression() != 6) {
        accumulator = new TileAccumulator(options, writer, position, imageHeight, rowsPerStrip, needsInversion);
      } else {
        // The buffering accumulator keeps a copy of the bytes so OldStyleJpegLoader can re-read
        // them.
        accumulator = new BufferedTileLoader(options, writer, position, imageHeight, rowsPerStrip, needsInversion);
      }

      this.accumulator = accumulator;
    }

    @Override
    protected final void onDispose() {
      // The codec is disposed and cleared only when it implements Disposable.
      Disposable resource = TypeUtil.cast(this.codec, Disposable.class);
      if(resource != null) {
        resource.dispose();
        this.codec = null;
      }

      super.onDispose();
    }

    public final void writeTile(IntRectangle area, byte[] data, ImageSettings settings) {
      try {
        // An OutOfMemoryError while encoding is rethrown as ParseException2.
        this.codec.decodeBytes(data, area, this.accumulator, settings);
      } catch (OutOfMemoryError e) {
        throw new ParseException2("Fatal error", e);
      }
    }

    @Override
    public void map(IntRectangle area, int[] samples, Point2 start, Point2 end) {
      try {
        this.codec.decodeSamples(samples, area, this.accumulator);
      } catch (OutOfMemoryError e) {
        throw new ParseException2("Fatal error", e);
      }
    }

    public long[] getOffsets() {
      return this.accumulator.getOffsets();
    }

    public long[] getLengths() {
      return this.accumulator.getLengths();
    }

    public final TileAccumulator getAccumulator() {
      return this.accumulator;
    }
  }

  /**
   * Accumulator that also copies every written byte into an in-memory buffer, so memory grows with
   * the strip data.
   */
  static class BufferedTileLoader extends TileAccumulator implements PixelSink {
    private final ByteBuffer2 buffer = new ByteBuffer2();

    public BufferedTileLoader(TiffFieldSet options, BinaryWriter2 writer, long position, long totalLength, long rowsPerStrip, boolean needsInversion) {
      super(options, writer, position, totalLength, rowsPerStrip, needsInversion);
    }

    public final AsyncStream getBuffer() {
      return this.buffer;
    }

    @Override
    public void write(byte[] data, int count) {
      // The base write runs first, so inversion and the file write happen before the bytes are
      // buffered.
      super.write(data, count);
      this.buffer.write(data, 0, count);
    }
  }

  /**
   * Pixel sink that writes strips one after another from a start position and records each strip's
   * offset and byte count.
   */
  static class TileAccumulator implements PixelSink {
    /**
     * Rows counted so far; entryIndex is the strip being filled and byteCount its bytes so far.
     */
    private long units;
    private long entryIndex;
    private long byteCount;
    private final boolean needsInversion;
    private final BinaryWriter2 writer;
    private long position;
    private final long stripLength;
    private final long[] offsets;
    private final long[] lengths;
    private final long totalLength;

    public TileAccumulator(TiffFieldSet options, BinaryWriter2 writer, long position, long totalLength, long rowsPerStrip, boolean needsInversion) {
      this.needsInversion = needsInversion;
      this.writer = writer;
      this.position = position;
      // Zero rows per strip means one strip spanning the whole height.
      this.stripLength = (rowsPerStrip & 4294967295L) == 0L?totalLength:rowsPerStrip;
      long total = totalLength & 4294967295L;
      long rows = this.stripLength & 4294967295L;
      // Ceiling division: 100 rows at 32 per strip gives 3 with remainder 4, so 4 strips.
      long stripCount = total / rows & 4294967295L;
      if((total % rows & 4294967295L) != 0L) {
        stripCount += 1L;
      }

      // Planar configurations other than 1 get one entry per strip per sample, e.g. 4 strips times
      // 3 samples gives 12; samples per pixel is read as unsigned 16-bit.
      int entryCount = (int)(options.getPlanarConfiguration() != 1?(stripCount & 4294967295L) * ((long)options.getSamplesPerPixel() & 65535L) & 4294967295L:stripCount);
      this.offsets = new long[entryCount];
      this.lengths = new long[entryCount];
      // The first offset is known at construction; each later one is set when the strip before it
      // closes.
      this.offsets[0] = position;
      this.totalLength = totalLength;
    }

    public final long getRowsPerStrip() {
      return this.stripLength;
    }

    public final long[] getOffsets() {
      return this.offsets;
    }

    public final long[] getLengths() {
      return this.lengths;
    }

    public final long getPosition() {
      return this.position;
    }

    @Override
    public void write(byte[] data, int count) {
      if(this.needsInversion) {
        BaseRasterConverter.invertBytes(data, 0, count);
      }

      // The position call and the byte write share one lock with the directory write, so they are
      // not split by other writers.
      synchronized(this.writer.getValue()) {
        this.writer.writeLong64(this.position & 4294967295L);
        this.writer.writeBytesRange(data, 0, count);
      }

      // Position and byte count wrap at 32 bits.
      this.position = (this.position & 4294967295L) + ((long)count & 4294967295L) & 4294967295L;
      this.byteCount = (this.byteCount & 4294967295L) + ((long)count & 4294967295L) & 4294967295L;
    }

    @Override
    public final void finish() {
      ++this.units;
      // a strip ends after stripLength rows or at the end of the image
      if((this.units & 4294967295L) % (this.stripLength & 4294967295L) == 0L || (this.units & 4294967295L) % (this.totalLength & 4294967295L) == 0L) {
        this.lengths[(int)this.entryIndex++] = this.byteCount;
        // After the final strip closes, entryIndex equals the entry count and no offset is written
        // past the end.
        if((this.entryIndex & 4294967295L) < (long)this.offsets.length) {
          this.offsets[(int)this.entryIndex] = this.position;
        }

        this.byteCount = 0L;
      }
    }

    @Override
    public final void writeRow(int rows) {
      this.units = (this.units & 4294967295L) + ((long)rows & 4294967295L) & 4294967295L;
      if((this.units & 4294967295L) % (this.stripLength & 4294967295L) == 0L || (this.units & 4294967295L) % (this.totalLength & 4294967295L) == 0L) {
        this.lengths[(int)this.entryIndex++] = this.byteCount;
        if((this.entryIndex & 4294967295L) < (long)this.offsets.length) {
          this.offsets[(int)this.entryIndex] = this.position;
        }

        this.byteCount = 0L;
      }

    }
  }
}
