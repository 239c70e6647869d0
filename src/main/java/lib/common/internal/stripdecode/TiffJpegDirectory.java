/*
 * Decodes JPEG-compressed TIFF image data in two ways, chosen by the inherited tiled flag.
 * parseEntries must run first: it fills the dimensions, the interchange offset and length, the
 * quantization, DC and AC table arrays and the restart interval. Both inner consumers read those
 * fields straight from the directory. TileDecoder feeds each tile's byte range and the three table
 * arrays through a scan decoder into the mapper. JpegStripRenderer loads a JPEG starting at the
 * interchange offset; on one kind of parse failure it concatenates all strip bytes, splices them
 * in after jpegLength bytes and loads again.
 */
package lib.common.internal.stripdecode;

import app.codec2.BinaryReader;
import app.codec2.BinaryWriter;
import app.io.streams.ByteBuffer2;
import app.mapping.GenericList;
import app.errors.TaggedError;
import app.codec.exception.ParseException2;
import app.codec.exception.StreamException;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.ConcatenatedStream;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.jpeg.writer.JpegImage;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.image.decode.StripReader;
import app.codec.blockencoder.ByteWriter;
import app.codec.blockencoder.EncoderState;
import app.codec.blockencoder.JpegBufferedReader;
import app.codec.blockencoder.ScanComponent;
import app.codec.blockencoder.SegmentEncoder;
import app.jpeg.JpegMath;
import lib.common.internal.memory.MemoryScope;
import app.exif.parser.JpegReader;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.BitReverseTable;
import app.buffer.view.ImageConsumer;
import app.buffer.view.Range;
import com.lanvitec.library.core.fileformats.tiff.chunks.ChunkBase;
import com.lanvitec.library.core.fileformats.tiff.chunks.ChunkHandler;
import lib.common.internal.shortarrays.JpegScanDecoder;
import app.jpeg.stream.JpegStreamWriter;
import app.dex.util.access.TypeUtil;
import codec.model.TiffFieldSet;
import app.math.fraction.TiffField;
import java.util.Arrays;

public class TiffJpegDirectory extends StripReader implements Range {
	private final PaintAttributes reader;
	/**
	 * Set from tag 513 as an unsigned 32-bit value; rebuildJpeg treats a low 32 bits of zero as
	 * "no interchange data".
	 */
	private long jpegOffset;
	/**
	 * Byte position in the interchange stream where rebuildJpeg inserts the reconstructed scan
	 * bytes; zero disables the rebuild.
	 */
	private int jpegLength;
	private TiffField[] entries;

	/**
	 * These three arrays stay null until their tags are seen and are passed to JpegStreamWriter
	 * together, in the order quantization, DC, AC.
	 */
	private long[] quantTables;
	private long[] dcTables;
	private long[] acTables;

	/**
	 * Zero means none was given; rebuildJpeg then uses the MCU count of a whole strip instead.
	 */
	private int restartInterval;

	private int width, height;
	private int rowsPerStrip;

	public TiffJpegDirectory(TiffFieldSet base, int index, int p2, PaintAttributes reader) {
		super(base, index, p2);
		this.reader = reader;
	}

	/**
	 * Keeps the array reference for getEntries. Unknown tags are skipped, a repeated tag
	 * overwrites the earlier value, and a value that does not cast to the expected array type
	 * leaves the field unchanged. Scalar tags use only element 0.
	 */
	public void parseEntries(TiffField[] entries) {
		this.entries = entries;
		for (var e : entries) {
			var tag = e.getTag();
			switch(tag) {
				case 256: { // ImageWidth
					int[] vals=  TypeUtil.cast(e.getValue(), int[].class);
					if (vals != null) {
						// Only the low 16 bits are kept, so a stored 70000 becomes 4464.
						this.width = vals[0] & 0xFFFF;
					}
					break;
				}
				case 257: { // ImageLength
					int[] vals= TypeUtil.cast(e.getValue(), int[].class);
					if (vals != null) {
						this.height = vals[0] & 0xFFFF;
					}
					break;
				}
				case 278: { // RowsPerStrip
					int[] vals= TypeUtil.cast(e.getValue(), int[].class);
					if (vals != null) {
						this.rowsPerStrip =vals[0]& 0xFFFF;
					}
					break;
				}

				case 514: { // JPEGInterchangeFormatLength
					long[] vals = TypeUtil.cast(e.getValue(), long[].class);
					if (vals != null) {
						// The narrowing cast keeps the low 32 bits of the stored value.
						this.jpegLength = (int) vals[0];
					}
					break;
				}
				case 513: { // JPEGInterchangeFormat
					long[] vals = TypeUtil.cast(e.getValue(), long[].class);
					if (vals != null) {
						// The mask reads the value as unsigned, so a stored -1 becomes 4294967295
						// rather than a negative offset.
						jpegOffset = vals[0] & 0xFFFFFFFFL;
					}
					break;
				}
				case 520: { // JPEGDCTables
					long[] vals = TypeUtil.cast(e.getValue(), long[].class);
					if (vals != null) {
						this.dcTables = new long[vals.length];
						System.arraycopy(vals, 0, this.dcTables, 0, this.dcTables.length);
					}
					break;
				}
				case 519: { // JPEGQTables
					long[] vals = TypeUtil.cast(e.getValue(), long[].class);
					if (vals != null) {
						this.quantTables = new long[vals.length];
						System.arraycopy(vals, 0, this.quantTables, 0, this.quantTables.length);
					}
					break;
				}
				case 521: { // JPEGACTables
					long[] vals = TypeUtil.cast(e.getValue(), long[].class);
					if (vals != null) {
						this.acTables = new long[vals.length];
						System.arraycopy(vals, 0, this.acTables, 0, this.acTables.length);
					}
					break;
				}
				case 515: { // JPEGRestartInterval
					long[] vals = TypeUtil.cast(e.getValue(), long[].class);
					if(vals != null) {
						this.restartInterval = (int) vals[0];
					}
					break;
				}
			}
		}
	}

	@Override
	public void decodeStrip(BinaryReader input, IntRectangle areaOfInterest, ShapeMapper mapper) {
		// check for tiff tile (JPEG) case
		InterlaceProcessor.processDefault(areaOfInterest,
				tiled ? new TileDecoder(input, mapper, this.jpegOffset, this)
						: new JpegStripRenderer(input, mapper, jpegOffset, this), reader);
	}

	public int getRestartInterval() {
		return restartInterval;
	}

	public int getWidth() {
		return width;
	}

	public TiffField[] getEntries() {
		return entries;
	}

	static final class TileDecoder implements ImageConsumer, ChunkBase {

		private final BinaryReader input;
		private final ShapeMapper mapper;
		private final TiffJpegDirectory directory;

		TileDecoder(BinaryReader base, ShapeMapper mapper, long strip0, TiffJpegDirectory directory) {
			this.input = base;
			this.mapper = mapper;
			this.directory = directory;
		}

		@Override
		public final int[] decodeRegion(int index, int px, int py, IntRectangle bounds) {
			// Tile origin in image pixels, e.g. blockWidth 256 and px 2 give tx 512.
			int tx = directory.blockWidth * px, ty = directory.blockHeight * py;
			var offset = (int) directory.blockOffsets[index];
			var count = (int) directory.blockByteCounts[index];
			var colorType = BitReverseTable.photometricIndex(directory.getFieldSet().getPhotometricInterpretation());


			// The slice covers the whole input; only its underlying stream is kept in the
			// ByteWriter, so the slice is disposed at once and the writer is closed in the finally
			// block.
			OffsetStream ic = input.sliceFrom(0);
			var writer = new ByteWriter(ic.getStream());
			ic.dispose();

			try {
				var base = new JpegBufferedReader(writer);

				JpegScanDecoder scan = new JpegScanDecoder();
				scan.setHeader(new EncoderState(base));

				var converter = new JpegStreamWriter(writer, directory.getFieldSet(), directory.blockWidth, directory.blockHeight, offset, count, new long[][] {
						directory.quantTables,
						directory.dcTables,
						directory.acTables,
				});

				scan.getHeader().setWriter(converter);

				scan.setSettings(new ImageSettings());
				// An unmatched photometric index falls back to the RGB-with-alpha model.
				scan.getSettings().setShader(switch (colorType) {
					case 0 -> ColorModel2.grayscale();
					case 1 -> ColorModel2.ycbcr();
					case 2 -> ColorModel2.cmyk();
					case 3 -> ColorModel2.ycck();
					default -> ColorModel2.rgb24Alpha();
				});


				var shape = new SegmentEncoder(scan, directory.reader);
				shape.setAllocator(MemoryScope.ROOT);
				shape.setListener(directory);
				shape.setOrigin(new Point2(tx, ty));

				// Pixels reach the caller through the mapper during drawShape, not through this
				// method's return value.
				shape.drawShape(bounds, mapper);
			}

			finally {
				writer.close();
			}

			return null;
		}

		@Override
		public final void accept(IntRectangle bounds) {
			// The chunk handler is built from the image width and tile size and calls back into
			// this decoder for the tiles inside bounds.
			ChunkHandler region = new ChunkHandler(directory.getImageWidth(), directory.blockWidth, directory.blockHeight, mapper);

			region.process(bounds, this);

		}

	}

	static final class JpegStripRenderer implements ImageConsumer {

		private final BinaryReader input;
		private final ShapeMapper mapper;
		private final long strip0;
		private final TiffJpegDirectory directory;

		public JpegStripRenderer(BinaryReader base, ShapeMapper mapper, long strip0, TiffJpegDirectory directory) {
			this.input = base;
			this.mapper = mapper;
			this.strip0 = strip0;
			this.directory = directory;
		}

		// rebuilds the scan data from the strips and appends it to the interchange stream
		private OffsetStream rebuildJpeg(OffsetStream base, byte marker, ScanComponent[] scanHeader) {
			OffsetStream t0 = null;

			// Returns null when any prerequisite is missing; accept then rethrows the original
			// parse error.
			if ((int) directory.jpegOffset == 0 || directory.jpegLength == 0 || directory.blockOffsets == null || directory.blockByteCounts == null) {
				return t0;
			}


			var buffer = new OffsetStream(new ByteBuffer2(), true);
			BinaryWriter writer = new BinaryWriter(buffer);

			// Largest horizontal and vertical sampling factors over all scan components, masked as
			// unsigned bytes, never below 1.
			int maxSamp = 1;
			int minSamp = 1;

			if(scanHeader != null) {
				maxSamp = 1;
				minSamp = 1;

				for(var sc : scanHeader) {

					maxSamp = Maths.maxInt(sc.getHorizontalSampling() & 0xFF, maxSamp);
					minSamp = Maths.maxInt(sc.getVerticalSampling() & 0xFF, minSamp);
				}
			}

			// MCU counts across and down the strip
			int w = JpegMath.ceilDiv(directory.getWidth(), maxSamp << 3), h = JpegMath.ceilDiv(directory.rowsPerStrip, minSamp << 3);

			// Example: width 100 with maxSamp 2 gives ceilDiv(100, 16) = 7 MCUs across;
			// rowsPerStrip 16 with minSamp 2 gives 1 down, so an unset restart interval becomes 7.
			int r0 = directory.getRestartInterval() == 0 ? (w * h) : directory.getRestartInterval();

			writer.writeBytes(new byte[] {});
			// segment length followed by the restart interval
			writer.writeInt(4);
			// Only the low 16 bits of the interval are written.
			writer.writeInt(r0 & 0xFFFF);

			GenericList<byte[]> rstSet = new GenericList<>();

			rstSet.add(new byte[] {});
			rstSet.add(new byte[] {});
			rstSet.add(new byte[] {});
			rstSet.add(new byte[] {});
			rstSet.add(new byte[] {});
			rstSet.add(new byte[] {});
			rstSet.add(new byte[] {});
			rstSet.add(new byte[] {});

			var ofs0 = directory.blockOffsets;
			var len0 = directory.blockByteCounts;

			// Every strip offset needs a matching byte count, so a shorter count array aborts
			// before any reading.
			int idx = ofs0.length;
			if (len0.length < idx) {
				throw new ParseException2(SystemStrings.formatString("Failed to read strip data. Strip count = {0}, byte count entries = {1}", idx, len0.length), new StreamException("Failed to reconstruct JPEG scan data segment"));
			}
			OffsetStream ic = input.sliceFrom(0);

			int count = 0, c0 = 0;
			for (int i = 0; i < idx; i++) {
				long sOffsetValue = ofs0[i], sCountValue = len0[i];
				// Values outside the int range are rejected before the narrowing casts, which
				// would otherwise wrap them.
				if (sOffsetValue < 0 || sOffsetValue > Integer.MAX_VALUE || sCountValue < 0 || sCountValue > Integer.MAX_VALUE) {
					throw new ParseException2(SystemStrings.formatString("Failed to read strip data. Offset = {0}, byte count = {1}", sOffsetValue, sCountValue), new StreamException("Failed to reconstruct JPEG scan data segment"));
				}
				int sOffset = (int) sOffsetValue, sCount = (int) sCountValue;
				// Reads go through a buffer of at most 8192 bytes, e.g. a 20000-byte strip is
				// copied as 8192, 8192 and 3616 bytes.
				byte[] data = new byte[Math.min(sCount, 8192)];

				// Locking the shared source keeps each seek and its reads together when other
				// users share the same stream.
				synchronized (ic.getValue()) {
					ic.seekTo(sOffset);
					count = 0;
					while (count < sCount) {
						int n = ic.read(data, 0, Math.min(data.length, sCount - count));
						// A short stream ends the loop early; the count check below turns that
						// into a parse error.
						if (n <= 0) {
							break;
						}
						// A partial final read is trimmed so that only the n bytes actually read
						// are written.
						writer.writeBytes(n == data.length ? data : Arrays.copyOf(data, n));
						count += n;
					}

					if (sCount != count)
						throw new ParseException2(SystemStrings.formatString("Failed to read strip data. Bytes read = {0} from {1}", count, sCount), new StreamException("Failed to reconstruct JPEG scan data segment"));
				}

				// separate consecutive strips, cycling through eight entries
				if (i != idx - 1) {
					writer.writeBytes(rstSet.get(c0));
				}

				// The index wraps from 7 back to 0.
				c0 = c0 == 7 ? 0 : c0 + 1;
			}

			// The original stream is kept as is, with the rebuilt bytes spliced in at position
			// jpegLength.
			var cc = new ConcatenatedStream(base, true);
			cc.insertStream(directory.jpegLength, buffer, true);
			return cc;
		}

		@Override
		public final void accept(IntRectangle bounds) {
		    // Both the image and the slice are closed in finally blocks, on success and when the
		    // error is rethrown.
		    JpegReader reader = new JpegReader();
			JpegImage c = null;
			try {
				OffsetStream ic = input.sliceFrom(strip0);
				try {
					c = (JpegImage) reader.load(ic, null);
					int[] srcs = c.readIntPixels(bounds);
					mapper.map(bounds, srcs, new Point2(bounds.getMinX(), bounds.getMinY()), new Point2(bounds.getMaxX(), bounds.getMaxY()));
				}
				catch (ParseException2 ex) {
					// retry with scan data rebuilt from the strips
					OffsetStream rebuild = null;
					// The rebuild is tried only when the cause is a TaggedError in state 1 and the
					// reader cache holds no offsets for the searched marker; every other failure
					// rethrows the original exception.
					if(TypeUtil.isInstance(ex.getCause(), TaggedError.class)) {
						TaggedError m = TypeUtil.cast(ex.getCause(), TaggedError.class);
						if (m.getState() == 1) {
							var opt = JpegReader.getMarkerOffsets((byte) 0xFFDA, JpegReader.getCache());
							if (opt == null || opt.size() == 0) {
								rebuild = rebuildJpeg(ic, (byte) 0xFFDA, m.getNodes());

								if (rebuild != null) {
									try {
										// A fresh reader loads the spliced stream; the return
										// skips the rethrow, and the finally block disposes the
										// rebuilt stream even if this second load fails.
										c = (JpegImage) new JpegReader().load(rebuild, null);
										int[] srcs = c.readIntPixels(bounds);
										mapper.map(bounds, srcs, new Point2(bounds.getMinX(), bounds.getMinY()), new Point2(bounds.getMaxX(), bounds.getMaxY()));
									}
									finally {
										rebuild.dispose();
									}
									return;
								}
							}
						}
					}

					throw ex;
				}
				finally {
					ic.close();
				}
			}
			finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}
}
