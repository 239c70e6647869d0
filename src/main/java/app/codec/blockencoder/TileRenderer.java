/*
 * Decodes a rectangular region from the source decoder, converts each decoded chunk's bytes to the
 * reference colour model through a band buffer, and writes each converted chunk to the target
 * pixel decoder. The constructor fixes the reference settings and decides whether any conversion
 * is needed. accept checks a size limit and prepares the source for the region. It then builds one
 * converter for the whole region and walks the chunk cursor. Finally it disposes the cursor when
 * it is disposable and flushes the source.
 */
package app.codec.blockencoder;

import app.mapping.Cursor2;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import graphics.array.strategy.ArrayProvider;
import graphics.array.strategy.ArrayStrategy;
import app.buffer.view.BufferUtils;
import app.geom2.IccProfiles;
import app.buffer.view.ImageConsumer;
import app.buffer.view.Range;
import app.buffer.view.StreamPool;
import app.image.convert.CmykToRgbConverter;
import app.image.convert.AbstractColorConverter;
import app.image.convert.ConverterRegistry;
import app.image.convert.DirectCopyConverter;
import app.image.convert.CustomColorConverter;
import app.image.convert.YccToCmyk;
import lib.common.internal.shortarrays.LosslessJpegDecoder;
import app.exceptions.InsufficientMemoryException;
import app.arrays.dynamic.Disposable2;
import app.buffer.store.ArrayBuffer;
import app.buffer.store.Chunk;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;

import java.util.Arrays;

/**
 * Converts the decoded tile chunks of a {@link LosslessJpegDecoder} to the reference colour model
 * and writes them to a {@link PixelDecoder}.
 */
public class TileRenderer implements ImageConsumer {
  private final LosslessJpegDecoder source;
  private final PixelDecoder target;
  private final Range options;
  private final ImageSettings reference;
  /**
   * True only when a reference was supplied and its bits per pixel differ from the source's;
   * otherwise buildTile takes the direct-copy path.
   */
  private final boolean needsResample;
  /**
   * Stays null when no attributes are given; it is passed as the last argument to every converter.
   */
  private Object hints;
  private final ArrayProvider<Byte> byteProvider;

  /**
   * Creates a tile sink for resample or direct-copy rendering.
   *
   * @param source source decoder
   * @param target target pixel decoder
   * @param reference reference image settings, or null to use the source settings
   * @param options rendering options
   * @param attributes colour-space hint container
   */
  public TileRenderer(LosslessJpegDecoder source, PixelDecoder target, ImageSettings reference,
      Range options, PaintAttributes attributes) {
    this.source = source;
    this.target = target;
    this.options = options;
    boolean resample;
    // With no reference, the source settings serve as reference, so the models match and no
    // conversion is needed.
    if (reference == null) {
      this.reference = source.getSettings();
      resample = false;
    } else {
      this.reference = reference;
      resample = source.getSettings().getColorModel().getBitsPerPixel()
          != reference.getColorModel().getBitsPerPixel();
    }
    needsResample = resample;
    if (attributes != null) {
      hints = attributes.getValue();
    }

    // One byte-array provider is shared by every BandBuffer this instance builds.
    byteProvider = ArrayStrategy.create(byte.class, 1);
  }

  /**
   * Builds the band buffer that converts a tile from the source colour model to the reference
   * colour model: CMYK-to-RGB, YCC-to-CMYK, a registry converter, or direct copy.
   */
  private BandBuffer buildTile(IntRectangle src, IntRectangle tile) {
    // Translates src into the tile's coordinates; accept passes the same rectangle twice, so a
    // region at (10,20) of size 30x5 gives origin (0,0,30,5).
    IntRectangle origin = src.copy();
    origin.offset(-tile.getMinX(), -tile.getMinY());

    ColorModel2 srcModel = source.getSettings().getColorModel();
    ColorModel2 refModel = reference.getColorModel();

    // The destination model keeps the source's channel count, bits per pixel and name, but sizes
    // every channel at 8 bits.
    int[] sizes = new int[srcModel.getChannelCount()];
    Arrays.fill(sizes, 8);

    ColorModel2 destModel = ColorModel2.create(sizes, srcModel.getBitsPerPixel(),
        srcModel.getName());

    if (needsResample) {
      if (destModel.getBitsPerPixel() == 4) {
        // The start profile from the options is used only when it is set and the options report
        // not valid; otherwise the loaded default profile is used.
        AsyncStream srcStream = (options.getStart() != null && !options.isValid()
            ? options.getStart()
            : IccProfiles.loadRswop()).getStream();
        AsyncStream dstStream = (options.getEnd() != null && !options.isValid()
            ? options.getEnd()
            : IccProfiles.loadCmyk()).getStream();

        OffsetStream srcOff = new OffsetStream(srcStream);
        OffsetStream dstOff = new OffsetStream(dstStream);

        try {
          CmykToRgbConverter cmykConverter = new CmykToRgbConverter();
          CustomColorConverter converter = cmykConverter;
          // The source row stride is tile width times channel count, e.g. 30 pixels with 4
          // channels gives 120 bytes; the reference stride uses the reference channel count.
          cmykConverter.initialize(
            tile.getWidth(), tile.getHeight(),
            tile.getWidth() * destModel.getChannelCount(),
            null, destModel, origin.copy(),
            null, refModel, origin.getWidth() * refModel.getChannelCount(), 0,
            null, null, 0, hints
          );

          // The profile streams are attached here, before the finally block releases them.
          converter.configure(srcOff, dstOff, true, true);
          return new BandBuffer(converter, refModel.getChannelCount(), tile.getWidth(), byteProvider);
        } finally {
          // Both wrapped streams are returned to the pool whether initialization succeeds or
          // throws.
          StreamPool.release(srcOff);
          StreamPool.release(dstOff);
        }
      } else {
        // This branch tests the source model's bits per pixel, not destModel's.
        if (source.getSettings().getColorModel().getBitsPerPixel() == 5) {
          AsyncStream srcStream = (options.getStart() != null && !options.isValid()
              ? options.getStart()
              : IccProfiles.loadRswop()).getStream();
          AsyncStream dstStream = (options.getEnd() != null && !options.isValid()
              ? options.getEnd()
              : IccProfiles.loadCmyk()).getStream();

          OffsetStream srcOff = new OffsetStream(srcStream);
          OffsetStream dstOff = new OffsetStream(dstStream);

          try {
            YccToCmyk yccConverter = new YccToCmyk();
            CustomColorConverter converter = yccConverter;
            yccConverter.initialize(
              tile.getWidth(), tile.getHeight(),
              tile.getWidth() * destModel.getChannelCount(),
              null, destModel, origin.copy(),
              null, refModel, origin.getWidth() * refModel.getChannelCount(), 0,
              null, null, 0, hints
            );

            converter.configure(srcOff, dstOff, true, true);
            return new BandBuffer(converter, refModel.getChannelCount(), tile.getWidth(), byteProvider);
          } finally {
            StreamPool.release(srcOff);
            StreamPool.release(dstOff);
          }
        } else {
          // Only the registry path receives the reference transform; every other branch passes
          // null there.
          AbstractColorConverter converter = ConverterRegistry.createConverter(
              tile.getWidth(), tile.getHeight(),
              tile.getWidth() * destModel.getChannelCount(),
              null, destModel, origin.copy(),
              reference.getTransform(), refModel, origin.getWidth() * refModel.getChannelCount(), 0,
              null, null, 0, hints
          );
          return new BandBuffer(converter, refModel.getChannelCount(), tile.getWidth(), byteProvider);
        }
      }
    } else {
      AbstractColorConverter converter = new DirectCopyConverter();
      converter.initialize(
        tile.getWidth(), tile.getHeight(),
        tile.getWidth() * destModel.getChannelCount(),
        null, destModel, origin.copy(),
        null, refModel, origin.getWidth() * refModel.getChannelCount(), 0,
        null, null, 0, hints
      );

      return new BandBuffer(converter, refModel.getChannelCount(), tile.getWidth(),
          byteProvider);
    }
  }

  /**
   * Decodes the given region, converts its chunks and writes them to the target.
   * Throws when the region needs more than the configured size limit at four bytes per pixel.
   */
  @Override
  public void accept(IntRectangle region) {
    Chunk chunk;

    // A limit of zero or less disables the check; the shift binds after the product, so 100x50
    // pixels needs 20000 bytes and throws under a limit of 16000.
    if (BufferUtils.getSizeLimit() > 0
        && region.getWidth() * region.getHeight() << 2 > BufferUtils.getSizeLimit()) {
      throw new InsufficientMemoryException();
    }

    // The sink is reset so that prepare fills it for this region alone.
    source.getHeader().getSink().reset();
    source.prepare(source.getHeader().getSink(), region);

    ArrayBuffer<Byte> buffer = source.getBuffer();
    int bytesPerPixel = source.getBytesPerPixel();

    // One band buffer covers the whole region and is reused for every chunk.
    BandBuffer bands = buildTile(region.copy(), region.copy());

    // Process all data in the buffer.
    Cursor2<Chunk<Byte>> chunks = buffer.chunks(true).cursor();
    try {
      while (chunks.hasNext()) {
        chunk = chunks.next();
        // Chunk layout width is in bytes, so it is divided by bytes per pixel; a chunk at (0,8) of
        // 120 bytes with 4 bytes per pixel maps to 30 pixels at the region's x and its y plus 8.
        IntRectangle area = new IntRectangle(
            region.getX() + chunk.layout.getX(),
            region.getY() + chunk.layout.getY(),
            chunk.layout.getWidth() / bytesPerPixel,
            chunk.layout.getHeight()
        );

        // Conversion runs on a zero-based rectangle of the chunk's pixel size, independent of
        // where the chunk sits in the region.
        byte[] bs = bands.copyBand(
            chunk.asBytes(),
            new IntRectangle(
                Point2.zero(),
                area.getSize()
            ));

        // The area's top-left and its max corner are passed as the row's bounds.
        target.decodeRow(
            area,
            bs,
            area.getLocation(),
            new Point2(area.getMaxX(), area.getMaxY())
        );
      }
    } finally {
      // The cursor is disposed only if it implements Disposable2; being in finally, this also runs
      // when a chunk fails.
      if (TypeUtil.isInstanceOf(chunks, Disposable2.class)) {
        chunks.dispose();
      }
    }

    // Reached only after every chunk was written; an exception in the loop skips the flush.
    source.flush();
  }
}
