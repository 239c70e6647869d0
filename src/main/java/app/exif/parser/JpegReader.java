/*
 * Reads a JPEG stream's header segments up to the start of scan and collects frame size, colour
 * model, JFIF, Adobe, Exif, XMP, ICC and comment data into a LoaderOptions, which loadImage turns
 * into a JpegImage. readImage walks the markers in stream order and records the offsets of each
 * marker byte. On a frame marker it picks a colour type, either from JpegOptions through mapIndex
 * or from detectColorType, and configures a block or lossless decoder wrapped in a SegmentEncoder.
 * Colour detection only sees the Adobe, JFIF, Exif and XMP data from segments that come before the
 * frame marker. loadImage then publishes the offset table to the shared static cache under a lock.
 */
package app.exif.parser;

import app.codec2.ArrayBinaryReader;
import app.codec2.BinaryReader;
import app.imaging.sdk.core.diagnostics.EndOfStreamException;
import app.collections.primitive.IntList;
import app.imaging.sdk.core.engine.formats.color.ColorConverters;
import app.buffer.view.Range;
import jpeg.errors.JpegColorModelException;
import lib.common.internal.shortarrays.BlockDecoder;
import lib.common.internal.shortarrays.LosslessJpegDecoder;
import encoding.charset.CodePage;
import app.imaging.sdk.core.engine.formats.exceptions.FileFormatException;
import app.exceptions.NotSupportedException;
import app.imaging.sdk.core.engine.formats.exceptions.UnsupportedFormatException;
import app.ui.stream.EncodedStream;
import app.codec.blockencoder.AdobeHeader;
import app.codec.blockencoder.SegmentEncoder;
import app.codec.blockencoder.EncoderState;
import app.codec.blockencoder.ScanComponent;
import app.codec.blockencoder.FrameHeader;
import app.codec.blockencoder.IccProfileReader;
import app.codec.blockencoder.JpegBufferedReader;
import app.codec.blockencoder.JpegScanHeader;
import app.net.log.Log2;
import app.jpeg.JpegMarker;
import lib.common.internal.memory.MemoryScope;
import lib.common.internal.memory.AllocatorHolder;
import app.imaging.sdk.core.engine.formats.options.JpegOptions;
import app.bitstream.AsciiUtil;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import xmp.parser.core.XmpMetaParser;
import app.codec.exception.ParseException2;
import app.codec.exception.StreamException;
import app.pdf.page2.CategorizedEntryTable;
import app.mapping.IntMap;
import app.io.streams.ByteBuffer2;
import app.jpeg.writer.JfifHeader;
import app.jpeg.writer.JpegImage;
import app.imaging.sdk.core.jpeg.LsePresetParameters;
import lib.common.geometry.BaseImage;
import app.imaging.sdk.core.model.JpegColorType;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.Resolver;
import flags.FlagSet;
import app.pattern.stream.StreamSource;
import app.xmp.model.XmpDocument;

/**
 * Resolver.resolve delegates to load, and AllocatorHolder supplies the memory scope that load
 * hands to the decoders.
 */
public class JpegReader implements AllocatorHolder, Resolver {

	/**
	 * Guards the reassignment of cache in loadImage.
	 */
	private static final Object lock = new Object();
	/**
	 * Maps each marker byte to the offsets where it occurred in the image most recently loaded
	 * through loadImage; each load replaces the whole map rather than merging into it.
	 */
	private static IntMap<Byte, IntList> cache = new IntMap<Byte, IntList>();
	/**
	 * Set through setAllocator; while it is null, getAllocator returns MemoryScope.ROOT.
	 */
	private MemoryScope context;

	/**
	 * Returns the current map reference directly, without taking lock.
	 */
	public static IntMap<Byte, IntList> getCache() {
		return cache;
	}

	// Maps the colour type requested in the JPEG options to the internal colour type code.
	private static int mapIndex(int index) {
		// For example, a requested 4 maps to 2, which the frame branches then fold into RGB code
		// 1; any value outside 0 to 4 also yields 1.
		switch (index) {
			case 0:
				return 0;
			case 1:
				return 3;
			case 2:
				return 4;
			case 3:
				return 5;
			case 4:
				return 2;
		}

		return 1;
	}

	public static LoaderOptions load(OffsetStream stream, PaintAttributes loadOptions, MemoryScope memoryStrategy) {
		return readImage(stream, loadOptions, memoryStrategy);
	}

	/**
	 * Returns only once a start-of-scan marker is reached; an end-of-image marker before it, or a
	 * stream that does not begin with FF D8, throws ParseException2.
	 */
	public static LoaderOptions readImage(OffsetStream stream, PaintAttributes loadOptions, MemoryScope memoryStrategy) {
		LoaderOptions options = new LoaderOptions();

		// Holds every offset per marker byte for this call only, so two APP1 segments at offsets
		// 20 and 5000 give the list [20, 5000]; it ends up in options.setBuffers.
		IntMap<Byte, IntList> localCache = new IntMap<Byte, IntList>();
		IccProfileReader reader = new IccProfileReader();

		// The whole parse holds the stream's sync root, because it seeks to 0 and then reads
		// sequentially from the shared stream.
		synchronized (stream.getSyncRoot()) {
			stream.seek(0L, 0);
			// isJpegHeader consumes the first two bytes before the buffered reader is created on
			// the stream.
			if (isJpegHeader(stream)) {
				JpegBufferedReader buffer = new JpegBufferedReader(stream);
				EncoderState state = new EncoderState(buffer);
				state.setOptions(TypeUtil.tryCast(loadOptions, JpegOptions.class));
				state.setOutput(reader.getBuffer());
				boolean done = false;

				// These stay null until their segment is read, so a frame marker that comes before
				// them cannot use them for colour detection.
				AdobeHeader adobeHeader = null;
				byte[] commentBytes = null;
				XmpDocument xmp = null;
				JfifHeader jfifHeader = null;

				CategorizedEntryTable exif = null;

				while (!done) {
					// The offset is taken before readMarker, so the recorded position is the one
					// the marker is read from.
					int offset = buffer.getOffset();
					byte marker = buffer.readMarker();

					// tryGet reports the value through a one-element holder; the first occurrence
					// of a marker creates its list.
					IntList[] tempCache = new IntList[] { null };
					boolean isNew = !localCache.tryGet(marker, tempCache);
					IntList offsets = tempCache[0];
					if (isNew) {
						offsets = new IntList();
						localCache.put(marker, offsets);
					}

					offsets.add(offset);

					switch (marker) {
						// End of image before any start of scan means there is no scan data; the
						// exception carries the current frame header's components.
						case (byte)0xD9: {
							EndOfStreamException cause = new EndOfStreamException("Not enough data in stream.", 1);
							cause.setComponents(state.getFrameHeader().getComponents());
							throw new ParseException2("Cannot parse file.", cause);
						}
						// For frames other than JPEG-LS, the scan header is left unread when the
						// loop ends.
						case (byte)0xDA:
							// JPEG-LS frames carry their own scan header
							if (state.getFrameHeader().getMarker() == (byte)0xF7) {
								state.setScanHeader(JpegScanHeader.read(buffer, state.getFrameHeader()));
							}
							done = true;
							break;
						case (byte)0xEE:
							adobeHeader = AdobeHeader.read(buffer);
							break;
						case (byte)0xFE: {
							int[] lengthHolder = new int[] { 0 };
							buffer.readUnsignedShort(lengthHolder);
							// The segment length counts its own two bytes, so a stored 2 gives an
							// empty comment and anything below 2 throws; a later COM segment
							// replaces an earlier one.
							int length = lengthHolder[0] - 2;
							if (length < 0) {
								throw new ParseException2("Cannot parse file.",
										new StreamException("Invalid segment length."));
							}
							commentBytes = new byte[length];
							for (int i = 0; i < length; i++) {
								int[] valueHolder = new int[] { 0 };
								buffer.readByte(valueHolder);
								commentBytes[i] = (byte) valueHolder[0];
							}
							break;
						}
						// JPEG-LS frame. Masking keeps the low 16 bits as an unsigned value, so a
						// stored -1 reads as 65535.
						case (byte)0xF7: {
							state.setFrameHeader(FrameHeader.read(buffer, (byte)0xF7));
							options.setWidth(state.getFrameHeader().getWidth() & 0xffff);
							options.setHeight(state.getFrameHeader().getHeight() & 0xffff);
							JpegOptions jpegOptions = TypeUtil.tryCast(loadOptions, JpegOptions.class);
							int colorType;
							if (jpegOptions != null) {
								colorType = mapIndex(jpegOptions.getColorType());
							}
							else {
								colorType = detectColorType(state.getFrameHeader(), adobeHeader, jfifHeader,
										state.getIccStream(), exif, xmp);
							}
							byte precision = state.getFrameHeader().getPrecision();
							ColorModel2 pixelFormat;
							// Code 2 shares the RGB pixel format and is recorded as 1, so
							// options.setDepth receives 1 in both cases.
							switch (colorType) {
								case 0:
									pixelFormat = ColorModel2.create(new int[] { precision & 0xff }, 0, "Grayscale");
									break;
								case 1:
								case 2:
									pixelFormat = ColorModel2.rgb(precision & 0xff);
									colorType = 1;
									break;
								case 3:
									pixelFormat = ColorModel2.ycbcr(precision & 0xff);
									break;
								case 4:
									pixelFormat = ColorModel2.cmyk(precision & 0xff);
									break;
								case 5:
									pixelFormat = ColorModel2.create(new int[] { precision & 0xff, precision & 0xff, precision & 0xff, precision & 0xff }, 5, "YCCK");
									break;
								default:
									throw new NotSupportedException();
							}
							BlockDecoder decoder = new BlockDecoder();
							decoder.setAllocator(memoryStrategy);
							decoder.setImage(state);
							decoder.setColorType(colorType);
							decoder.setRawDataSettings(new ImageSettings());
							decoder.getRawDataSettings().setTransform(null);
							decoder.getRawDataSettings().setMiterLimit(0);
							decoder.getRawDataSettings().setFillPaint(null);
							// The line size here is the plain product; for example, 8-bit
							// precision, 3 components and width 100 give 2400.
							decoder.getRawDataSettings()
									.setRawLineSize((state.getFrameHeader().getPrecision() & 0xff)
											* state.getFrameHeader().getComponents().length
											* (state.getFrameHeader().getWidth() & 0xffff));
							decoder.getRawDataSettings().setPixelFormat(pixelFormat);
							options.setHeader(new SegmentEncoder(decoder, jpegOptions));
							options.getHeader().setAllocator(memoryStrategy);
							options.setDepth(colorType);
							// A profile is attached only if APP2 data arrived before this frame;
							// rewinding lets the StreamSource read from the start.
							long iccLength = state.getIccStream().getLength();
							if (iccLength > 0L) {
								state.getIccStream().seek(0L, 0);
								options.setIccProfile(new StreamSource(state.getIccStream()));
								options.setColorConverter(ColorConverters.getDefault());
							}
							break;
						}
						case (byte)0xF8: {
							// Skips the two length bytes, then reads the LSE type; only type 1 is
							// accepted, and its five unsigned 16-bit values are read in the order
							// max value, three thresholds, reset.
							buffer.skip(2);
							int[] typeHolder = new int[] { 0 };
							buffer.readByte(typeHolder);
							int lseType = typeHolder[0];
							if (lseType == 1) {
								LsePresetParameters parameters = new LsePresetParameters();
								int[] valueHolder = new int[] { 0 };
								buffer.readUnsignedShort(valueHolder);
								parameters.setMaxValue(valueHolder[0]);
								buffer.readUnsignedShort(valueHolder);
								parameters.setThreshold1(valueHolder[0]);
								buffer.readUnsignedShort(valueHolder);
								parameters.setThreshold2(valueHolder[0]);
								buffer.readUnsignedShort(valueHolder);
								parameters.setThreshold3(valueHolder[0]);
								buffer.readUnsignedShort(valueHolder);
								parameters.setReset(valueHolder[0]);
								state.setPresetParameters(parameters);
								break;
							}
							// Any other LSE type aborts parsing, with the type shown in hex.
							throw new ParseException2(SystemStrings.concatAll("Unknown/unsupported LSE type ",
									AsciiUtil.toHex(lseType),
									" encountered. Only X'01' is supported."));
						}
						// Baseline and extended sequential frames are both read with marker code
						// 0xC0 and share setupBlockDecoder.
						case (byte)0xC0:
						case (byte)0xC1:
							state.setFrameHeader(FrameHeader.read(buffer, (byte)0xC0));
							setupBlockDecoder(options, loadOptions, state, adobeHeader, jfifHeader, exif, xmp,
									memoryStrategy);
							break;
						// Progressive frame, configured through the same setupBlockDecoder path.
						case (byte)0xC2:
							state.setFrameHeader(FrameHeader.read(buffer, (byte)0xC2));
							setupBlockDecoder(options, loadOptions, state, adobeHeader, jfifHeader, exif, xmp,
									memoryStrategy);
							break;
						// Lossless frame: it follows the JPEG-LS branch but uses
						// LosslessJpegDecoder and names an unsupported colour type through
						// JpegColorType.
						case (byte)0xC3: {
							state.setFrameHeader(FrameHeader.read(buffer, (byte)0xC3));
							options.setWidth(state.getFrameHeader().getWidth() & 0xffff);
							options.setHeight(state.getFrameHeader().getHeight() & 0xffff);
							JpegOptions jpegOptions = TypeUtil.tryCast(loadOptions, JpegOptions.class);
							int colorType;
							if (jpegOptions != null) {
								colorType = mapIndex(jpegOptions.getColorType());
							}
							else {
								colorType = detectColorType(state.getFrameHeader(), adobeHeader, jfifHeader,
										state.getIccStream(), exif, xmp);
							}
							byte precision = state.getFrameHeader().getPrecision();
							ColorModel2 pixelFormat;
							switch (colorType) {
								case 0:
									pixelFormat = ColorModel2.create(new int[] { precision & 0xff }, 0, "Grayscale");
									break;
								case 1:
								case 2:
									pixelFormat = ColorModel2.rgb(precision & 0xff);
									colorType = 1;
									break;
								case 3:
									pixelFormat = ColorModel2.ycbcr(precision & 0xff);
									break;
								case 4:
									pixelFormat = ColorModel2.cmyk(precision & 0xff);
									break;
								case 5:
									pixelFormat = ColorModel2.create(new int[] { precision & 0xff, precision & 0xff, precision & 0xff, precision & 0xff }, 5, "YCCK");
									break;
								default:
									throw new NotSupportedException(SystemStrings.concatAll(
											FlagSet.getFlagName(JpegColorType.class, colorType),
											" color format is not supported yet."));
							}
							LosslessJpegDecoder decoder = new LosslessJpegDecoder();
							decoder.setAllocator(memoryStrategy);
							decoder.setImage(state);
							decoder.setColorType(colorType);
							decoder.setRawDataSettings(new ImageSettings());
							decoder.getRawDataSettings().setTransform(null);
							decoder.getRawDataSettings().setMiterLimit(0);
							decoder.getRawDataSettings().setFillPaint(null);
							decoder.getRawDataSettings()
									.setRawLineSize((state.getFrameHeader().getPrecision() & 0xff)
											* state.getFrameHeader().getComponents().length
											* (state.getFrameHeader().getWidth() & 0xffff));
							decoder.getRawDataSettings().setPixelFormat(pixelFormat);
							options.setHeader(new SegmentEncoder(decoder, jpegOptions));
							options.getHeader().setAllocator(memoryStrategy);
							options.setDepth(colorType);
							long iccLength = state.getIccStream().getLength();
							if (iccLength > 0L) {
								state.getIccStream().seek(0L, 0);
								options.setIccProfile(new StreamSource(state.getIccStream()));
								options.setColorConverter(ColorConverters.getDefault());
							}
							break;
						}
						// The remaining start-of-frame markers (differential and arithmetic-coded)
						// are rejected with the marker's name.
						case (byte)0xC5:
						case (byte)0xC6:
						case (byte)0xC7:
						case (byte)0xC9:
						case (byte)0xCA:
						case (byte)0xCB:
						case (byte)0xCD:
						case (byte)0xCE:
						case (byte)0xCF: {
							String message = SystemStrings.format("Format {0} is not supported",
									new Object[] { FlagSet.getFlagName(JpegMarker.class, marker) });
							throw new ParseException2(message, new UnsupportedFormatException());
						}
						case (byte)0xE0:
							// Only the first APP0 is parsed as JFIF; later ones are skipped by
							// their length.
							if (jfifHeader == null) {
								jfifHeader = JfifHeader.read(buffer);
							}
							else {
								skipSegment(buffer);
							}
							break;
						case (byte)0xE1: {
							// Further APP1 segments are skipped once both Exif and XMP are known;
							// otherwise each one is copied whole into memory and classified by its
							// leading bytes.
							if (exif != null && xmp != null) {
								skipSegment(buffer);
								break;
							}
							try {
								CategorizedEntryTable[] exifHolder = new CategorizedEntryTable[] { exif };
								XmpDocument[] xmpHolder = new XmpDocument[] { xmp };

								int[] lengthHolder = new int[] { 0 };
								buffer.readUnsignedShort(lengthHolder);

								// The declared length includes its own two bytes; the loop copies
								// the remaining bytes in as many reads as the buffer needs.
								int segmentLength = lengthHolder[0] - 2;

								ByteBuffer2 memory = new ByteBuffer2();

								int remaining = segmentLength;

								while (remaining > 0) {
									byte[] chunk = new byte[segmentLength];

									if (buffer.hasMore()) {
										int bytesRead = buffer.read(chunk, 0, remaining);
										memory.write(chunk, 0, bytesRead);
										remaining -= bytesRead;
									}
									else {
										throw new ParseException2("Cannot parse file.",
												new StreamException("Not enough data in stream."));
									}
								}

								memory.seek(0L, 0);

								// 29 is one byte past the 28-character XMP namespace prefix, the
								// position the XMP text is read from below; segments of 29 bytes
								// or fewer are only checked for the Exif prefix.
								int headerLength = (int) memory.getLength() > 29 ? 29 : 6;
								byte[] header = new byte[headerLength];
								memory.read(header, 0, headerLength);

								String data = CodePage.getUTF8().decodeToString(header, 0, headerLength);

								boolean isExif = SystemStrings.startsWithCulture(data, "Exif");

								if (isExif) {
									try {
										// The Exif data is parsed from offset 6, past the Exif
										// prefix and its two following bytes; a runtime failure
										// here is logged, and exif keeps its earlier value.
										BinaryReader reader2 = ExifParser.readFromBytes(memory.toArray(), 6);
										exifHolder[0] = ExifParser.readDirectories(reader2);

										if (exifHolder[0] != null) {
											TypeUtil.checkType(reader2, ArrayBinaryReader.class);
										}
									}
									catch (RuntimeException rx) {
										Log2.info(SystemStrings.concatAll("Exception on JpegLoader.GetMetadata: ", rx.toString()));
									}
								}
								else if (SystemStrings.startsWithCulture(data, "http://ns.adobe.com/xap/1.0/")) {
									EncodedStream stream2 = new EncodedStream(CodePage.getUTF8());
									// The XMP text is everything after the 29-byte prefix, decoded
									// as UTF-8.
									memory.seek(29L, 0);

									String xtracted = stream2.readString(memory, (int) memory.getLength() - 29);

									XmpMetaParser parser = new XmpMetaParser(xtracted);

									xmpHolder[0] = parser.getXmp();
								}

								// The holders start with the earlier values, so a segment that is
								// neither Exif nor XMP leaves them unchanged, while a second Exif
								// segment replaces the first if XMP is still missing.
								exif = exifHolder[0];
								xmp = xmpHolder[0];
							}
							catch (RuntimeException ex) {
								// Any runtime failure in this segment is logged, and the loop
								// moves on to the next marker.
								Log2.error("Error!");
								Log2.exception(ex);
							}
							break;
						}
						case (byte)0xE2:
							// APP2 segments are consumed by the IccProfileReader, whose buffer was
							// set as the state's output.
							reader.readSegment(buffer);
							break;
						default:
							// Every other marker is skipped using its length field.
							skipSegment(buffer);
							break;
					}
				}

				// The JFIF header goes into the mask slot, Exif into the stream slot and XMP into
				// the extension slot, which loadImage reads back by the same getters.
				options.setBuffers(localCache);
				options.setMask(jfifHeader);
				options.setStream(exif);
				options.setExtension(xmp);
				if (commentBytes != null) {
					options.setDescription(CodePage.getUTF8().getString(commentBytes));
				}
				return options;
			}
			throw new ParseException2("Cannot parse file.", new StreamException("Not a jpeg data."));
		}
	}

	// Derives the colour type from the JFIF and Adobe segments, the component ids and the sampling factors.
	private static int detectColorType(FrameHeader frameHeader, AdobeHeader adobeHeader, JfifHeader jfifHeader,
			ByteBuffer2 iccStream, CategorizedEntryTable exif, XmpDocument xmp) {
		// Precedence runs JFIF, then the Adobe transform, then component count, ids and sampling.
		// A JFIF image with 3 components is YCbCr (3) whatever its ids. An Adobe transform of 2
		// with 4 components gives YCCK (5). If an Adobe header matches no rule, for example
		// transform 1 with 4 components, this throws instead of falling through.
		ScanComponent[] components = frameHeader.getComponents();
		int length = frameHeader.getComponents().length;
		boolean subsampled = false;
		if (jfifHeader != null) {
			if (length == 1) {
				return 0;
			}
			if (length == 3) {
				return 3;
			}
		}
		if (adobeHeader != null) {
			if ((adobeHeader.getTransform() & 0xff) == 2 && length == 4) {
				return 5;
			}
			if ((adobeHeader.getTransform() & 0xff) == 1 && length == 3) {
				return 3;
			}
			if ((adobeHeader.getTransform() & 0xff) == 0) {
				if (length == 1) {
					return 0;
				}
				if (length == 3) {
					return 2;
				}
				if (length == 4) {
					return 4;
				}
			}
			throw new JpegColorModelException(frameHeader, iccStream, adobeHeader, jfifHeader, exif, xmp);
		}
		// Without JFIF or Adobe data, a single component is grayscale, and 3 components with ids
		// 1, 2, 3 or R, G, B decide directly.
		if (length == 1) {
			return 0;
		}
		if (length == 3) {
			// component ids 1, 2, 3
			if ((components[0].getId() & 0xff) == 1 && (components[1].getId() & 0xff) == 2
					&& (components[2].getId() & 0xff) == 3) {
				return 3;
			}
			// component ids 'R', 'G', 'B'
			if ((components[0].getId() & 0xff) == 82 && (components[1].getId() & 0xff) == 71
					&& (components[2].getId() & 0xff) == 66) {
				return 2;
			}
		}
		// Any component sampled above 1 marks the image subsampled; for example, a 2x2 first
		// component with 4 components gives YCCK, while all 1x1 with 4 gives CMYK.
		for (int i = 0; i < length; i++) {
			if ((components[i].getHorizontalSampling() & 0xff) > 1 || (components[i].getVerticalSampling() & 0xff) > 1) {
				subsampled = true;
				break;
			}
		}
		if (subsampled) {
			if (length == 3) {
				return 3;
			}
			if (length == 4) {
				return 5;
			}
		}
		else {
			if (length == 3) {
				return 2;
			}
			if (length == 4) {
				return 4;
			}
		}
		// Component counts other than 1, 3 or 4 (for example 2) reach this throw.
		throw new JpegColorModelException(frameHeader, iccStream, adobeHeader, jfifHeader, exif, xmp);
	}

	static boolean isJpegHeader(OffsetStream stream) {
		// Advances the stream by two bytes; a -1 returned at end of stream fails the comparison.
		int first = stream.readByte();
		int second = stream.readByte();
		return first == 255 && second == 216;
	}

	private static boolean tryReadByte(OffsetStream stream, byte[] value) {
		// -1 signals end of stream; the holder is then set to 0 and false is returned.
		int read = stream.readByte();
		if (read == -1) {
			value[0] = 0;
			return false;
		}
		value[0] = (byte) read;
		return true;
	}

	// Skips segments until the start-of-scan marker; returns false at the end of the stream.
	static boolean skipToStartOfScan(OffsetStream stream) {
		while (true) {
			long position = stream.getPosition();
			long length = stream.getLength();
			if (position >= length) {
				return false;
			}
			byte[] holder = new byte[] { 0 };
			boolean failed = !tryReadByte(stream, holder);
			byte value = holder[0];
			byte marker = -1;
			readMarker: {
				if (!failed) {
					// Scans forward to the next 0xFF byte, then skips any repeated 0xFF fill
					// bytes, because signed 0xFF compares equal to -1.
					while ((value & 0xff) != 255) {
						boolean endReached = !tryReadByte(stream, holder);
						value = holder[0];
						if (endReached) {
							break readMarker;
						}
					}
					byte code;
					do {
						boolean endReached = !tryReadByte(stream, holder);
						code = holder[0];
						if (endReached) {
							break readMarker;
						}
					} while (code == -1);
					// Codes not defined in JpegMarker leave marker at -1, and their length is
					// still read and skipped below.
					if (FlagSet.hasFlag(TypeUtil.typeOf(JpegMarker.class), code)) {
						marker = code;
					}
				}
			}
			if (marker == (byte)0xDA) {
				return true;
			}
			// A stream that ends right after a marker, with no length bytes, leaves the loop and
			// throws FileFormatException.
			if (stream.getPosition() >= stream.getLength()) {
				break;
			}
			// Reads a big-endian length, for example 0x00 0x10 gives 16, and seeks 14, because the
			// two length bytes were already read.
			stream.seek((stream.readByte() << 8 | stream.readByte()) - 2, 1);
		}
		throw new FileFormatException("Incorrect file format");
	}

	/**
	 * Unlike the inline JPEG-LS and lossless branches, this also stores the Adobe and JFIF headers
	 * on the state, and sets the allocator only on the SegmentEncoder.
	 */
	private static void setupBlockDecoder(LoaderOptions options, PaintAttributes loadOptions, EncoderState state,
			AdobeHeader adobeHeader, JfifHeader jfifHeader, CategorizedEntryTable exif, XmpDocument xmp,
			MemoryScope memoryStrategy) {
		options.setWidth(state.getFrameHeader().getWidth() & 0xffff);
		options.setHeight(state.getFrameHeader().getHeight() & 0xffff);
		JpegOptions jpegOptions = TypeUtil.tryCast(loadOptions, JpegOptions.class);
		int colorType;
		if (jpegOptions != null) {
			colorType = mapIndex(jpegOptions.getColorType());
		}
		else {
			colorType = detectColorType(state.getFrameHeader(), adobeHeader, jfifHeader, state.getIccStream(), exif, xmp);
		}
		byte precision = state.getFrameHeader().getPrecision();
		ColorModel2 pixelFormat;
		switch (colorType) {
			case 0:
				pixelFormat = ColorModel2.create(new int[] { precision & 0xff }, 0, "Grayscale");
				break;
			case 1:
			case 2:
				pixelFormat = ColorModel2.rgb(precision & 0xff);
				colorType = 1;
				break;
			case 3:
				pixelFormat = ColorModel2.ycbcr(precision & 0xff);
				break;
			case 4:
				pixelFormat = ColorModel2.cmyk(precision & 0xff);
				break;
			case 5:
				pixelFormat = ColorModel2.create(new int[] { precision & 0xff, precision & 0xff, precision & 0xff, precision & 0xff }, 5, "YCCK");
				break;
			default:
				throw new NotSupportedException();
		}
		// The Adobe header is stored only when present, but scan info is set even when jfifHeader
		// is null.
		if (adobeHeader != null) {
			state.setAdobe(adobeHeader);
		}
		state.setScanInfo(jfifHeader);
		BlockDecoder decoder = new BlockDecoder();
		decoder.setImage(state);
		decoder.setColorType(colorType);
		decoder.setRawDataSettings(new ImageSettings());
		decoder.getRawDataSettings().setTransform(null);
		decoder.getRawDataSettings().setMiterLimit(0);
		decoder.getRawDataSettings().setFillPaint(null);
		// The line size is in bytes rounded up; for example, 12-bit precision, 3 components and
		// width 5 give 180 bits, and (180 + 7) / 8 = 23.
		decoder.getRawDataSettings()
				.setRawLineSize(((precision & 0xff) * state.getFrameHeader().getComponents().length
						* (0xffff & state.getFrameHeader().getWidth()) + 7) / 8);
		decoder.getRawDataSettings().setPixelFormat(pixelFormat);
		options.setHeader(new SegmentEncoder(decoder, jpegOptions));
		options.getHeader().setAllocator(memoryStrategy);
		options.setDepth(colorType);
		if (state.getIccStream().getLength() > 0L) {
			state.getIccStream().seek(0L, 0);
			options.setIccProfile(new StreamSource(state.getIccStream()));
			options.setColorConverter(ColorConverters.getDefault());
		}
	}

	private static void skipSegment(JpegBufferedReader buffer) {
		int[] lengthHolder = new int[] { 0 };
		// The stored length includes its own two bytes, so a value of 16 skips 14 more bytes.
		buffer.readUnsignedShort(lengthHolder);
		buffer.skip(lengthHolder[0] - 2);
	}

	public static IntList lookupMarker(byte marker, IntMap<Byte, IntList> markers) {
		return getMarkerOffsets(marker, markers);
	}

	/**
	 * Returns null when the marker never occurred, since the holder keeps its initial null.
	 */
	public static IntList getMarkerOffsets(byte marker, IntMap<Byte, IntList> markers) {
		IntList[] holder = new IntList[] { null };
		markers.tryGet(marker, holder);
		return holder[0];
	}

	/**
	 * Parses the headers, creates the image from size, depth and the SegmentEncoder, and gives the
	 * encoder a listener over the finished image.
	 */
	private static JpegImage loadImage(OffsetStream stream, PaintAttributes loadOptions, MemoryScope memoryStrategy) {
		LoaderOptions options = readImage(stream, loadOptions, memoryStrategy);
		JpegImage image = JpegImage.create(options.getWidth(), options.getHeight(), options.getDepth(),
				options.getHeader());
		options.getHeader().setListener(new ImageColorProfileProvider(image));
		synchronized (lock) {
			// Replaces the shared table with this image's marker offsets; the lock serialises
			// concurrent loads.
			cache = options.getBuffers();
		}
		image.setExifThumbnail(options.getMask());
		image.setExifData(options.getStream());
		image.storeMetadata(options.getExtension());
		image.setIccProfile(options.getIccProfile());
		image.setColorConverter(options.getColorConverter());
		image.setXmpText(options.getDescription());
		// The raw value is copied only when both the options and their value are non-null.
		if (loadOptions != null && loadOptions.getValue() != null) {
			image.setRawValue(loadOptions.getValue());
		}
		return image;
	}

	/**
	 * Uses this instance's allocator, or ROOT when none was set.
	 */
	public final BaseImage load(OffsetStream stream, PaintAttributes loadOptions) {
		return loadImage(stream, loadOptions, getAllocator());
	}

	@Override
	public final BaseImage resolve(OffsetStream stream, PaintAttributes loadOptions) {
		return load(stream, loadOptions);
	}

	@Override
	public final void setAllocator(MemoryScope memoryStrategy) {
		context = memoryStrategy;
	}

	@Override
	public final MemoryScope getAllocator() {
		MemoryScope memoryStrategy = context;
		if (memoryStrategy != null) {
			return memoryStrategy;
		}
		return MemoryScope.ROOT;
	}

	/**
	 * Exposes the image to the SegmentEncoder as a Range: the preview image is the start, the
	 * thumbnail the end, and the range is valid while the image is enabled.
	 */
	static final class ImageColorProfileProvider implements Range {
		private JpegImage image;

		ImageColorProfileProvider(JpegImage image) {
			this.image = image;
		}

		@Override
		public final StreamSource getStart() {
			return image.getPreviewImage();
		}

		@Override
		public final boolean isValid() {
			return image.isEnabled();
		}

		@Override
		public final StreamSource getEnd() {
			return image.getThumbnail();
		}
	}

}
