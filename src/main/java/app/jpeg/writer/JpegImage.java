/*
 * Encodes a raster image into a JPEG byte stream and keeps the per-image encoder settings and
 * metadata that feed the encoding. writeImage writes the start marker and then any JFIF, Exif, XMP
 * and comment segments. It adds an ICC profile or Adobe segment depending on the component type,
 * then the pixel data through one of three encoders chosen by the compression type, and finally
 * the end marker. Each instance stores its Exif table, JFIF header, XMP text and XMP document
 * inside its EncoderSettings object, guarded by stateLock, and writeContent refreshes that
 * metadata before handing everything to writeImage. Thumbnails detached from replaced metadata are
 * queued and disposed together with the image.
 */
package app.jpeg.writer;

import app.codec2.BinaryWriter;
import app.codec2.BinaryWriter2;
import app.mapping.GenericList;
import flags.FlagSet;
import app.errors.ChainError;
import app.pdf.page2.CategorizedEntryTable;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseImageAdjuster;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.ByteTypeAdapter;
import lib.common.geometry.Color2;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.DoublePoint;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.Point2;
import app.codec.blockencoder.AdobeHeader;
import app.codec.blockencoder.ByteWriter;
import app.codec.blockencoder.BaseEncoder;
import app.codec.blockencoder.FrameInfo;
import app.codec.blockencoder.IccProfileReader;
import app.codec.blockencoder.BlockDecoder;
import app.codec.blockencoder.Blending;
import app.codec.blockencoder.ScanComponent;
import app.codec.blockencoder.SegmentEncoder;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.InvalidOperationException;
import app.exceptions.NotSupportedException;
import app.net.log.Log2;
import app.buffer.view.ColorBlendPaint;
import app.imaging.sdk.core.internal.runtime.processing.ColorProfiles;
import app.buffer.view.DelegatingProcessor;
import app.buffer.view.InterlacedRowProcessor;
import app.buffer.view.InterlacedResampler;
import app.imaging.sdk.core.internal.runtime.processing.ProfileCache;
import app.imaging.sdk.core.internal.runtime.processing.ProfileConvertingLoader;
import app.imaging.sdk.core.internal.runtime.processing.ProfileEntry;
import app.imaging.sdk.core.internal.runtime.scan.DctFrameWriter;
import lib.common.internal.shortarrays.PngImageDecoder;
import app.arrays.dynamic.DateTime;
import lib.common.geometry.Disposable2;
import app.arrays.dynamic.SystemStrings;
import app.imaging.sdk.core.internal.runtime.tables.CodingTables;
import encoding.charset.CodePage;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.math.fraction.Rational;
import codec.model.EncoderSettings;
import app.pattern.stream.StreamSource;
import app.xmp.model.XmpDocument;

/**
 * Width and height are held in fields of their own and change only through the constructors and
 * applyRegion, not from pixel data.
 */
public final class JpegImage extends BaseImageAdjuster
{
	
	
	/**
	 * Set by setIccProfile for colour types 2 and 3; writeImage falls back to it as the profile
	 * for component type 3 when the options carry no CMYK profile.
	 */
	private StreamSource thumbnail;
	private boolean enabled;
	/**
	 * Receives the setIccProfile value for every colour type other than 2 and 3.
	 */
	private StreamSource previewImage;
	/**
	 * Thumbnails taken off replaced Exif or JFIF data wait here until onDispose; entries that are
	 * not Disposable2 are skipped there.
	 */
	private GenericList<BaseImage> disposables = new GenericList<BaseImage>();
	private int width;
	private int height;
	/**
	 * Serves as both encoder options and metadata store: frame info holds the Exif table, scan
	 * info the JFIF header, comment the XMP text and color model the XMP document.
	 */
	private EncoderSettings jpegWriter;
	
	public JpegImage(int width, int height)
	{
		// Starts from a new EncoderSettings object rather than one taken from a context.
		this(new EncoderSettings(), width, height);
	}
	
	/**
	 * Options are built in three steps: a SegmentEncoder context supplies sampling factors and
	 * mode, a DelegatingProcessor wrapping another JpegImage supplies its metadata, and
	 * pixelFormat picks the quality scale.
	 */
	private JpegImage(int width, int height, int pixelFormat, DrawingContext context)
	{
			
		
		this.setContextChecked(context);
		this.width = width;
		this.height = height;
		jpegWriter = new EncoderSettings();
		
		// tryCast gives null when the context is not of the requested type, so each block below
		// runs only for a matching context.
		SegmentEncoder segment = TypeUtil.tryCast(context, SegmentEncoder.class);
		if (segment != null)
		{
			// Only mode 3 carries Adobe data over; the version is masked to an unsigned byte, so a
			// stored -1 becomes 255.
			if (segment.getMode() == 3)
			{
				jpegWriter.setDcValue(segment.getContextModel().getAdobe().version & 0xff);
				jpegWriter.setAcValue(segment.getContextModel().getAdobe().transform);
					jpegWriter.setScanInfo(segment.getContextModel().getScanInfo());
			}
		
			// Sampling factors are gathered in component order, so index i of both arrays refers
			// to the same component.
			ScanComponent[] components = segment.getContextModel().getFrameHeader().getComponents();
			byte[] horizontal = new byte[components.length];
			byte[] vertical = new byte[components.length];
			for (int i = 0;i < components.length; i++)
			{
				horizontal[i] = components[i].getHorizontalSampling();
				vertical[i] = components[i].getVerticalSampling();
			}
				
			
			jpegWriter.setInputData(horizontal);
			jpegWriter.setOutputBytes(vertical);
			
			
			
			
			// The segment mode is passed on unchanged as the precision.
			jpegWriter.setPrecision(segment.getMode());
		}
		
		DelegatingProcessor delegating = TypeUtil.tryCast(context, DelegatingProcessor.class);
		if (delegating != null && delegating.getDelegate() != null)
		{
			// Only a delegate that is itself a JpegImage donates metadata; any other delegate
			// leaves these settings untouched.
			JpegImage image = TypeUtil.tryCast(delegating.getDelegate(), JpegImage.class);
			if (image != null)
			{
				jpegWriter.setFrameInfo(image.getExifData());
				jpegWriter.setComment(image.getXmpText());
				jpegWriter.setScanInfoValue(image.getExifThumbnail());
				jpegWriter.setColorModel(image.createMetadata());
			}
		}
		
			// Maps pixelFormat 0→0, 1→4, 3→1, 4→2 and 5→3; 2 and every other value throw. The
			// throw comes after the context has already been applied.
			switch (pixelFormat)
		{
			case 0:
				{
					jpegWriter.setQualityScale(0);
					
				}
				break;
			case 1:
				{
					jpegWriter.setQualityScale(4);
					break;
				}
			case 3:
				{
					jpegWriter.setQualityScale(1);
					break;
				}
			case 4:
				{
					jpegWriter.setQualityScale(2);
					break;
				}
			case 5:
				{
					jpegWriter.setQualityScale(3);
					break;
				}
			
	
			default: throw new ArgumentOutOfRangeException("pixelFormat");

		}
		
	}
	
	/**
	 * Keeps the caller's settings object itself, so later changes through either reference affect
	 * this image.
	 */
	public JpegImage(EncoderSettings jpegWriter, int width, int height)
	{
		this.jpegWriter = jpegWriter;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * The XMP document is serialized, encoded as UTF-8 and framed in a memory stream as a length
	 * word, header bytes and payload.
	 */
	private static byte[] createXmpSegment(XmpDocument xmp)
	{
		if (xmp == null) throw new ArgumentNullException("");
		String xmpText = xmp.serialize();

		byte[] xmpBlock = CodePage.getUTF8().encodeString(xmpText);
		
		// The length adds 2 and 29 to the payload size; 1000 XMP bytes give 1031. Anything above
		// 65504 is rejected before any bytes are written.
		int blockLength = 2 +  + xmpBlock.length + 29;
		if (blockLength > 65504) throw new ChainError(SystemStrings.formatString("XMP could not be grater than {0} bytes", 65504));

		// The limit check above already keeps the value under 65536, so this mask changes nothing
		// for accepted input.
		int result = blockLength & 0xffff;
		String header = SystemStrings.concatObjects("", (char)(0));
		
		byte[] headerBytes = CodePage.getUTF8().encodeString(header);
		
		OffsetStream stream = new OffsetStream(new ByteBuffer2(), true);
		try
		{
			
			BinaryWriter2 binaryWriter = new BinaryWriter(stream);
			binaryWriter.writeBytes(new byte[] { });
			binaryWriter.writeInt(result & 0xffff);
			binaryWriter.writeBytes(headerBytes);
			binaryWriter.writeBytes(xmpBlock);
			// The bytes are read out before the finally block disposes the stream.
			return stream.readAll();
		}
		finally
		{
			stream.dispose();
		}
	}
	
	private String getXmpText()
	{
		synchronized (stateLock)
		{
			return jpegWriter.getComment();
		}
	}
	private JfifHeader getExifThumbnail()
	{
		synchronized (stateLock)
		{
				return jpegWriter.getScanInfo();
		}
	}
	
	/**
	 * Segments follow a fixed order, and each optional one is skipped when its argument is null.
	 * The options object may be changed by this call in the component type 3 branch.
	 */
	public static void writeImage(BaseRasterImage image, AsyncStream stream, JfifHeader jfif, CategorizedEntryTable exif, XmpDocument xmp, EncoderSettings options, IntRectangle rect)
	{
		ByteWriter writer = new ByteWriter(stream);
		try
		{
			// SOI marker
			writer.writeByte((byte) -1);
			writer.writeByte((byte) -40);
			// With a resolution and no Exif table, the density goes into a JFIF header, new or
			// passed in. With an Exif table, the resolution goes into Exif and the JFIF header is
			// used as given.
			DoublePoint resolution = options.getResolution();
			int index = 0;
			JfifHeader jfifHeader;
			if (resolution != null)
			{
				if (exif == null)
				{
					if (jfif == null)
					{
						jfifHeader = new JfifHeader();
					}
					else
					{
						jfifHeader = jfif;
					}
					jfifHeader.setXDensity(TypeUtil.toInt(options.getResolution().getX()));
					jfifHeader.setYDensity(TypeUtil.toInt(options.getResolution().getY()));
					byte unit = options.getResolutionUnit();
					// Units 0, 1 and 2 pass straight through; any other unit throws
					// NotSupportedException naming the flag.
					switch (unit)
					{
						case 0:
							jfifHeader.setDensityUnits((byte) 0);
							break;
						case 1:
							jfifHeader.setDensityUnits((byte) 1);
							break;
						case 2:
							jfifHeader.setDensityUnits((byte) 2);
							break;
						default:
							throw new NotSupportedException(SystemStrings.concatAll("Unsupported resolution unit ",
									FlagSet.getFlagName(ByteTypeAdapter.class, options.getResolutionUnit())));
					}
				}
				else
				{
					// Each axis becomes a rational with denominator 1; a resolution of 300 is
					// stored as 300/1.
					exif.setXResolution(new Rational(TypeUtil.toLong(options.getResolution().getX()), 1L));
					exif.setYResolution(new Rational(TypeUtil.toLong(options.getResolution().getY()), 1L));
					// The unit is fixed at 2 here, whatever options.getResolutionUnit returns.
					exif.setResolutionUnit(2);
					jfifHeader = jfif;
				}
			}
			else
			{
				jfifHeader = jfif;
			}
			if (jfifHeader != null)
			{
				// When no resolution is set and no JFIF header was passed, no JFIF segment is
				// written at all.
				JfifHeader.write(jfifHeader, writer);
			}
			if (exif != null)
			{
				byte[] exifSegment = serializeExifData(exif);
				writer.write(exifSegment, 0, exifSegment.length);
			}
			if (xmp != null)
			{
				byte[] xmpSegment = createXmpSegment(xmp);
				writer.write(xmpSegment, 0, xmpSegment.length);
			}
			// The segment holds a length of the UTF-8 byte count plus 2, then the bytes; a 10-byte
			// comment gives 12.
			if (!SystemStrings.isNullOrEmpty(options.getComment()))
			{
				String comment = options.getComment();
				if (!SystemStrings.isNullOrEmpty(comment))
				{
					byte[] commentBytes = CodePage.getUTF8().encodeString(comment);
					OffsetStream segmentStream = new OffsetStream(new ByteBuffer2(), true);
					byte[] commentSegment;
					try
					{
						BinaryWriter2 binaryWriter = new BinaryWriter(segmentStream);
						binaryWriter.writeBytes(new byte[] { });
						binaryWriter.writeInt(commentBytes.length + 2 & 0xffff);
						binaryWriter.writeBytes(commentBytes);
						commentSegment = segmentStream.readAll();
					}
					finally
					{
						segmentStream.dispose();
					}
					writer.write(commentSegment, 0, commentSegment.length);
				}
			}
			options.getComponents();
			// Component type 3 gets an ICC profile and an Adobe segment with colour transform 2;
			// type 4 gets only an Adobe segment with transform 0. Other types get neither.
			if (options.getComponents() == 3)
			{
				AsyncStream cmykStream = (options.getCmykProfile() != null ? options.getCmykProfile()
						: ColorProfiles.getDefaultCmyk()).getStream();
				// The cache entry is acquired for the CMYK stream and released in finally even if
				// writing fails, and the profile writing runs under that entry's lock.
				ProfileEntry entry = ProfileCache.getInstance().acquire(cmykStream);
				try
				{
					synchronized (entry.getSyncRoot())
					{
						StreamSource profile;
						// The profile written is taken from the options first, then from a
						// JpegImage source's thumbnail field, then from the default CMYK profile.
						if (options.getCmykProfile() != null)
						{
							profile = options.getCmykProfile();
						}
						else
						{
							JpegImage jpegImage = TypeUtil.tryCast(image, JpegImage.class);
							profile = jpegImage != null && jpegImage.getThumbnail() != null ? jpegImage.getThumbnail() : ColorProfiles.getDefaultCmyk();
						}
						AsyncStream profileStream = profile.getStream();
						IccProfileReader.writeProfile(profileStream, stream);
						AdobeHeader adobe = new AdobeHeader();
						adobe.setVersion(100);
						adobe.setFlags0(0);
						adobe.setFlags1(0);
						adobe.setColorTransform((byte) 2);
						AdobeHeader.write(stream, adobe);
						// The options are changed in place: the CMYK profile is replaced by one
						// over the written stream, and a default RGB profile is filled in if none
						// was set.
						options.setCmykProfile(new StreamSource(profileStream));
						if (options.getRgbProfile() == null)
						{
							options.setRgbProfile(ColorProfiles.getDefaultRgb());
						}
					}
				}
				finally
				{
					ProfileCache.getInstance().release(entry);
				}
			}
			else if (options.getComponents() == 4)
			{
				AdobeHeader adobe = new AdobeHeader();
				adobe.setVersion(100);
				adobe.setFlags0(0);
				adobe.setFlags1(0);
				adobe.setColorTransform((byte) 0);
				AdobeHeader.write(stream, adobe);
			}
			// Compression 0 and 1 take the DCT path at the final else, 2 is lossless and 3 is
			// JPEG-LS; any other value throws InvalidOperationException.
			int compression = options.getCompressionType();
			if (compression != 0 && compression != 1)
			{
				if (compression != 2)
				{
					if (compression != 3)
					{
						throw new InvalidOperationException();
					}
					// JPEG-LS
					int colorType = options.getComponents();
					// Bits per channel come from getMarkerByte read as unsigned. The range 2 to 16
					// is checked first, then anything over 8 is refused, so 12 passes the first
					// check and fails the second.
					int bits = options.getMarkerByte() & 0xff;
					if (bits < 2 || bits > 16)
					{
						throw new NotSupportedException("JPEG-LS supports only 2-16 bits per channel");
					}
					if (bits > 8)
					{
						throw new NotSupportedException("Only 2-8 bits per channel is supported in JPEG-LS at the moment.");
					}
					ColorModel2 colorModel;
					// Colour types map 0 gray, 1 YCbCr, 2 CMYK, 3 YCCK and 4 RGB; any other value
					// throws.
					switch (colorType)
					{
						case 0:
							colorModel = ColorModel2.grayscale(bits);
							break;
						case 1:
							colorModel = ColorModel2.yCbCr(bits);
							break;
						case 2:
							colorModel = ColorModel2.cmyk(bits);
							break;
						case 3:
							colorModel = ColorModel2.ycck(bits);
							break;
						case 4:
							colorModel = ColorModel2.rgb(bits);
							break;
						default:
							throw new ArgumentOutOfRangeException("colorType");
					}
					// Only the part of rect that lies on the image canvas is encoded.
					IntRectangle area = IntRectangle.intersect(image.getCanvas(), rect);
					FrameInfo frame = new FrameInfo();
					frame.setWidth(area.getWidth());
					frame.setHeight(area.getHeight());
					frame.setAllowedLossyError(options.getJpegLsAllowedLossyError());
					frame.setInterleaveMode(options.getJpegLsInterleaveMode());
					frame.setPreset(options.getJpegLsPreset());
					frame.setBitsPerSample(options.getMarkerByte() & 0xff);
					frame.setComponentCount(colorModel.getChannelCount());
					byte[] horizontal = options.getHorizontalSampling();
					byte[] vertical = options.getVerticalSampling();
					byte[] horizontalFactors = new byte[frame.getComponentCount()];
					byte[] verticalFactors = new byte[frame.getComponentCount()];
					// index starts at 0 from its declaration above. Without a sampling array every
					// component gets factor 1; a given array needs at least as many entries as
					// there are components.
					for (; index < frame.getComponentCount(); index++)
					{
						horizontalFactors[index] = horizontal == null ? (byte) 1 : horizontal[index];
						verticalFactors[index] = vertical == null ? (byte) 1 : vertical[index];
					}
					frame.setHorizontalSampling(horizontalFactors);
					frame.setVerticalSampling(verticalFactors);
					frame.validate();
					// The encoder sees a rectangle at the origin with the clipped area's size, so
					// pixel positions are relative to the area.
					BlockDecoder encoder = new BlockDecoder(writer, frame,
							new IntRectangle(Point2.getEmpty().copy(), area.getSize().copy()), image.getScope());
					try
					{
						ImageSettings settings = new ImageSettings();
						settings.setPixelFormat(colorModel);
						// An empty intersection feeds no pixels, but the end marker is still
						// written below.
						if (area.getWidth() > 0 && area.getHeight() > 0)
						{
							// The raw row path runs only when the image is dirty, its bits per
							// pixel equal the target model's, and the component type is not 3.
							// Otherwise pixels are converted through the encoder chain.
							if (image.isDirty() && settings.getPixelFormat().getBitsPerPixel() == image.getRasterFactory().getBitsPerPixel()
									&& options.getComponents() != 3)
							{
								settings.setRawDataFormat(null);
								settings.setRawIndexedColorConverter(image.getRawIndexedColorConverter());
								settings.setRawCustomColorConverter(image.getRawCustomColorConverter());
								settings.setRawFallbackIndex(image.getRawFallbackIndex());
								// The line size is rect width times channel count; a
								// 100-pixel-wide RGB rect gives 300.
								settings.setRawLineSize(rect.getWidth() * settings.getPixelFormat().getChannelCount());
								InterlacedRowProcessor loader = new InterlacedRowProcessor(image, settings, rect, encoder);
								try
								{
									image.applyToIntersection(area, area, settings, loader);
								}
								finally
								{
									loader.dispose();
								}
							}
							else
							{
								// Pixels are converted by a BaseEncoder wrapped in a resampler.
								// When conversion is enabled and profiles exist, an RGB-to-CMYK
								// profile loader wraps the resampler. Images with alpha and
								// background replacement are blended onto white.
								BaseEncoder converter = BaseEncoder.createEncoder(encoder, options);
								InterlacedResampler resampler = new InterlacedResampler(image, rect, converter, image.getPalette());
								try
								{
									ShapeMapper loader;
									if (image.isColorConversionEnabled() && image.hasColorProfiles())
									{
										loader = new ProfileConvertingLoader(image.getRgbColorProfile().toProfile(),
												image.getCmykColorProfile().toProfile(), resampler);
									}
									else
									{
										loader = resampler;
									}
									image.drawShape(area,
											image.hasAlpha() && options.isBackgroundReplaced()
											? new ColorBlendPaint(Color2.getWhite().toArgb(), loader) : loader);
								}
								finally
								{
									resampler.dispose();
								}
							}
						}
					}
					finally
					{
						encoder.dispose();
					}
				}
				else
				{
					// Lossless JPEG
					ImageSettings settings = new ImageSettings();
					int colorType = options.getComponents();
					int bits = options.getMarkerByte() & 0xff;
					if (bits < 2 || bits > 16)
					{
						throw new NotSupportedException("Lossless JPEG supports only 2 - 16 bits per channel");
					}
					if (bits > 8)
					{
						throw new NotSupportedException("More than 8 bits per channel is not supported yet.");
					}
					ColorModel2 colorModel;
					switch (colorType)
					{
						case 0:
							colorModel = ColorModel2.grayscale(bits);
							break;
						case 1:
							colorModel = ColorModel2.yCbCr(bits);
							break;
						case 2:
							colorModel = ColorModel2.cmyk(bits);
							break;
						case 3:
							colorModel = ColorModel2.ycck(bits);
							break;
						case 4:
							colorModel = ColorModel2.rgb(bits);
							break;
						default:
							throw new ArgumentOutOfRangeException("colorType");
					}
					// The clipped area is built from copies, so neither the canvas nor the
					// caller's rect is altered.
					IntRectangle area = IntRectangle.intersect(image.getCanvas().copy(), rect.copy()).copy();
					PngImageDecoder frameWriter = new PngImageDecoder(new IntRectangle(Point2.getEmpty(),
							area.getSize()), options, writer, image.getScope());
					try
					{
						// The Blending encoder sits between the loaders and the frame writer,
						// which is disposed in the outer finally.
						Blending encoder = new Blending(writer, colorModel, frameWriter);
						settings.setPixelFormat(colorModel);
						if (area.getWidth() > 0 && area.getHeight() > 0)
						{
							// activeLoader is disposed in the catch blocks on failure, or once
							// after the branch on success; it is never disposed twice.
							Disposable2 activeLoader;
							if (image.isDirty() && settings.getPixelFormat().getBitsPerPixel() == image.getRasterFactory().getBitsPerPixel()
									&& options.getComponents() != 3)
							{
								settings.setRawDataFormat(null);
								settings.setRawIndexedColorConverter(image.getRawIndexedColorConverter());
								settings.setRawCustomColorConverter(image.getRawCustomColorConverter());
								settings.setRawFallbackIndex(image.getRawFallbackIndex());
								settings.setRawLineSize(rect.getWidth() * settings.getPixelFormat().getChannelCount());
								InterlacedRowProcessor loader = new InterlacedRowProcessor(image, settings, rect, encoder);
								activeLoader = loader;
								try
								{
									image.applyToIntersection(area, area, settings, loader);
								}
								catch (Throwable e)
								{
									activeLoader.dispose();
									throw e;
								}
							}
							else
							{
								BaseEncoder converter = BaseEncoder.createEncoder(encoder, options);
								InterlacedResampler resampler = new InterlacedResampler(image, rect, converter, image.getPalette());
								activeLoader = resampler;
								try
								{
									ShapeMapper loader;
									if (image.isColorConversionEnabled() && image.hasColorProfiles())
									{
										loader = new ProfileConvertingLoader(image.getRgbColorProfile().toProfile(),
												image.getCmykColorProfile().toProfile(), resampler);
									}
									else
									{
										loader = resampler;
									}
									image.drawShape(area,
											image.hasAlpha() && options.isBackgroundReplaced()
											? new ColorBlendPaint(Color2.getWhite().toArgb(), loader) : loader);
								}
								catch (Throwable e)
								{
									activeLoader.dispose();
									throw e;
								}
							}
							activeLoader.dispose();
						}
					}
					finally
					{
						frameWriter.dispose();
					}
				}
			}
			else
			{
				// Baseline and progressive DCT
				ImageSettings settings = new ImageSettings();
				// The DCT path accepts only 8 or 12 bits; createColorModel throws for other depths
				// before any pass starts.
				ColorModel2 colorModel = createColorModel(options.getComponents(), options.getMarkerByte() & 0xff);
				// The bounds take rect's size unclipped, while the pixels fed below come from the
				// clipped area.
				IntRectangle bounds = new IntRectangle(0, 0, rect.getWidth(), rect.getHeight());
				GenericList blocks = null;
				CodingTables tables = null;
				// The loop repeats while more is set. If the encoder reports the pass it ran, a
				// baseline image runs passes 2 then 1 and a progressive one runs 2, 0, then 1.
				int pass = 2;
				boolean more = true;
				// Encodes again until the encoder reports the final pass
				while (more)
				{
					DctFrameWriter frameWriter = new DctFrameWriter(bounds,
							options, writer, colorModel, pass, blocks, image.getScope());
					try
					{
						// The coding tables saved from the first pass are handed to each later
						// encoder; the first encoder receives null.
						JpegDctEncoder encoder = new JpegDctEncoder(writer,
								options, bounds, colorModel, frameWriter, pass, tables);
						settings.setPixelFormat(colorModel);
						IntRectangle area = IntRectangle.intersect(image.getCanvas(), rect);
						if (area.getWidth() > 0 && area.getHeight() > 0)
						{
							if (image.isDirty() && settings.getPixelFormat().getBitsPerPixel() == image.getRasterFactory().getBitsPerPixel()
									&& options.getComponents() != 3)
							{
								settings.setRawDataFormat(null);
								settings.setRawIndexedColorConverter(image.getRawIndexedColorConverter());
								settings.setRawCustomColorConverter(image.getRawCustomColorConverter());
								settings.setRawFallbackIndex(image.getRawFallbackIndex());
								settings.setRawLineSize(rect.getWidth() * settings.getPixelFormat().getChannelCount());
								InterlacedRowProcessor loader = new InterlacedRowProcessor(image, settings, rect, encoder);
								try
								{
									image.applyToIntersection(area, area, settings, loader);
								}
								finally
								{
									loader.dispose();
								}
							}
							else
							{
								BaseEncoder converter = BaseEncoder.createEncoder(encoder, options);
								InterlacedResampler resampler = new InterlacedResampler(image, rect, converter, image.getPalette());
								try
								{
									ShapeMapper loader;
									if (image.isColorConversionEnabled())
									{
										loader = new ProfileConvertingLoader(image.getRgbColorProfile().toProfile(),
												image.getCmykColorProfile().toProfile(), resampler);
									}
									else
									{
										loader = resampler;
									}
									if (image.hasAlpha() && options.isBackgroundReplaced())
									{
										loader = new ColorBlendPaint(Color2.getWhite().toArgb(), loader);
									}
									image.drawShape(area, loader);
								}
								finally
								{
									resampler.dispose();
								}
							}
						}
						// Called after all pixels have been fed; it produces the state read on the
						// next line.
						encoder.processBlocks(true);
						pass = encoder.getPassState();
						// After state 2 the tables are kept and the next pass is 1 or 0 by
						// progressiveness. After state 0 the frame writer's blocks carry into pass
						// 1. State 1 ends the loop, and any other value is fed back as the next
						// pass.
						if (pass == 2)
						{
							tables = encoder.getThumbnail();
							pass = !DctFrameWriter.isProgressive(options) ? 1 : 0;
						}
						else if (pass == 0)
						{
							blocks = frameWriter.getBlocks();
							pass = 1;
						}
						else if (pass == 1)
						{
							more = false;
						}
					}
					finally
					{
						// A new frame writer is made each iteration, so the blocks are taken out
						// before this disposal.
						frameWriter.dispose();
					}
				}
			}
			// EOI marker
			writer.writeByte((byte) -1);
			writer.writeByte((byte) -39);
		}
		finally
		{
			// The writer is closed in finally, so an exception in any segment still closes it.
			writer.close();
		}
	}
	
	/**
	 * Only public route to the context-aware constructor.
	 */
	public static JpegImage create(int width, int height, int pixelFormat, DrawingContext context)
	{
		return new JpegImage(width, height, pixelFormat, context);
	}
	
	private CategorizedEntryTable getExifData()
	{
		synchronized (stateLock)
		{
			
			return jpegWriter.getFrameInfo();
		}
		
		
	}
	
	/**
	 * The framed segment holds a length of the payload plus 8, followed by the payload; a
	 * 1000-byte table gives 1008.
	 */
	private static byte[] serializeExifData(CategorizedEntryTable exifData)
	{
		byte[] data = exifData.toBytes();
		
		// Payloads over 65528 bytes are rejected before any stream is created.
		if (data.length > 65528) throw new ChainError("Exif segment is excessively big to be stored in jpeg file. Consider JpegExifData.serializeExifData() method for result data size estimation.");
		OffsetStream stream = new OffsetStream(new ByteBuffer2(), true);
		try
		{
			
			BinaryWriter2 binaryWriter = new BinaryWriter(stream);
			binaryWriter.writeBytes(new byte[] { });
			binaryWriter.writeInt(data.length + 2 + 6 & 0xffff);
			binaryWriter.writeBytes(new byte[] { });
			binaryWriter.writeBytes(data);
			return stream.readAll();
		}
		finally
		{
			stream.dispose();
		}
	}
	
	/**
	 * Shared by the DCT path and getRasterFactory. Depth must be 8 or 12, and component types map
	 * the same way as in the lossless and JPEG-LS switches.
	 */
	private static ColorModel2 createColorModel(int numComponents, int depth)
	{
		if (!(depth == 8 || depth == 12)) throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per channel.");
		ColorModel2 result = null;
		switch (numComponents)
		{
		
			case 0:
				{
					
					result = ColorModel2.grayscale(depth);
					break;
				}
			case 1:
				{
					result = ColorModel2.yCbCr(depth);
					break;
				}
		case 2:
		{
			result = ColorModel2.cmyk(depth);
			break;

		}
			case 3:
				{
					
					result = ColorModel2.ycck(depth);
					break;
				}
			case 4:
				{
					result = ColorModel2.rgb(depth);
					break;
				}
		
		default: throw new ArgumentOutOfRangeException("colorType");
		}
		return result;
	}
	
	
	/**
	 * Before the table is replaced, any thumbnail on the previous one is queued for disposal with
	 * the image rather than disposed now.
	 */
	public final void setExifData(CategorizedEntryTable value)
	{
		synchronized (stateLock)
		{
			if (jpegWriter != null && jpegWriter.getFrameInfo() != null && jpegWriter.getFrameInfo().getThumbnail() != null) disposables.add(jpegWriter.getFrameInfo().getThumbnail());
			if (jpegWriter != null)
					jpegWriter.setFrameInfo(value);
		}
	}
	/**
	 * Returns the live settings object without taking stateLock.
	 */
	public final EncoderSettings getJpegWriter()
	{
		return jpegWriter;
	}
	
	@Override
	protected final void onDispose()
	{
		// Thumbnails still attached to the Exif or JFIF data are detached and queued. Then every
		// queued Disposable2 is disposed, and the base class disposes last.
		if (getExifData() != null && getExifData().getThumbnail() != null)
		{
			disposables.add(getExifData().getThumbnail());
			getExifData().setThumbnail(null);
		}
		if (getExifThumbnail() != null && getExifThumbnail().getThumbnail() != null)
		{
			disposables.add(getExifThumbnail().getThumbnail());
			getExifThumbnail().setThumbnail(null);
		}
		GenericList.Enumerator<BaseImage> enumerator = disposables.enumerator();
		try
		{
			while (enumerator.hasNext())
			{
				Disposable2 disposable = TypeUtil.tryCast(enumerator.next(), Disposable2.class);
				if (disposable != null)
				{
					disposable.dispose();
				}
			}
		}
		finally
		{
			// The enumerator itself is disposed only when it implements Disposable2.
			if (TypeUtil.isInstance(enumerator, Disposable2.class))
			{
				enumerator.dispose();
			}
		}
		
		super.onDispose();
		
	}
	
	@Override
	protected final void applyRegion(int x, int y)
	{
		// Only the stored width and height change; no pixel data is touched here.
		width = x;
		height = y;
		
	}
	
	@Override
	protected final boolean supportsLayer(int layerType)
	{
		// Layer types 1 and 2 are accepted here; every other type is left to the base class.
		if (layerType == 2 || layerType == 1) return true;
		return super.supportsLayer(layerType);
	}
	
	@Override
	public final long getDataSize()
	{
		return 8;
	}
	
	@Override
	public final int getFrameCount()
	{
		// Eight times the channel count of the derived colour model, so a 3-channel model gives
		// 24.
		return getRasterFactory().getChannelCount() * 8;
	}
	
	
	@Override
	protected final void writeContent(AsyncStream stream)
	{
		// Metadata is refreshed first, so a newly created or updated Exif table reaches the
		// written file.
		updateMetadata();
		writeImage(this, stream, getExifThumbnail(), getExifData(), createMetadata(), jpegWriter, getCanvas());
		
	}
	public final StreamSource getThumbnail()
	{
		synchronized (stateLock)
		{
			return thumbnail;
		}
	}
	
	@Override
	public final int getHeight()
	{
		return height;
	}
	
	@Override
	public final int getWidth()
	{
		return width;
	}
	
	public final StreamSource getPreviewImage()
	{
		synchronized (stateLock)
		{
			return previewImage;
		}
	}
	
	public final boolean isEnabled()
	{
		
		return enabled;
	}
	
	@Override
	protected final void updateMetadata()
	{
		// When metadata is needed, a missing Exif table is created, the current date and time
		// parts are formatted into it, and it is stored through setExifData. Runtime exceptions
		// are logged at info level and swallowed, and the base update runs either way.
		if (isMetadataNeeded())
		{
			try
			{
				CategorizedEntryTable exif = getExifData();
				
				if (exif == null) exif = new CategorizedEntryTable();
				
				DateTime now = DateTime.now();
				exif.writeText(SystemStrings.formatString("", now.getYear(), now.getMonth(), now.getDay(), now.getHour(), now.getMinute(), now.getSecond()));
				setExifData(exif);
				

			}
			catch (RuntimeException e)
			{
				Log2.info(SystemStrings.concatAll("Exception on WaveletMap.Duplicate: ", e.toString()));
	
			}
		}
		super.updateMetadata();
	}
	
	@Override
	public final ColorModel2 getRasterFactory()
	{
		synchronized (stateLock)
		{
			// Built anew on each call from the stored component type and depth, so a depth other
			// than 8 or 12, such as a 6-bit lossless setting, makes this throw.
			return createColorModel(jpegWriter.getComponents(), jpegWriter.getMarkerByte() & 0xff);
		}
	}
	
	public final void setPreviewImage(StreamSource value)
	{
		synchronized (stateLock)
		{
			previewImage = value;
		}
	}
	public final void setThumbnail(StreamSource value)
	{
		synchronized (stateLock)
		{
			thumbnail = value;
		}
	}
	/**
	 * An embedded profile of a CMYK or YCCK image (colour types 2 and 3) is its CMYK profile; any
	 * other image takes it as its RGB profile.
	 */
	public final void setIccProfile(StreamSource value)
	{
		// The colour type is read without the lock, while the chosen setter takes it.
		int colorType = jpegWriter.getComponents();
		if (colorType == 2 || colorType == 3)
			setThumbnail(value);
		else
			setPreviewImage(value);
	}
	public final void setExifThumbnail(JfifHeader value)
	{
		synchronized (stateLock)
		{
				// As in setExifData, a thumbnail on the current JFIF header is queued for disposal
				// before the header is replaced.
				if (jpegWriter != null && jpegWriter.getScanInfo() != null && jpegWriter.getScanInfo().getThumbnail() != null) disposables.add(jpegWriter.getScanInfo().getThumbnail());
			if (jpegWriter != null)
					jpegWriter.setScanInfoValue(value);
		}
	}
	@Override
	public final void storeMetadata(XmpDocument sourceMetadata)
	{
		synchronized (stateLock)
		{
				// The XMP document is kept in the settings' color model slot, where createMetadata
				// reads it back.
				jpegWriter.setColorModel(sourceMetadata);
		}
	}
	public final void setXmpText(String value)
	{
		synchronized (stateLock)
		{
				// Stored as the settings' comment and read back by getXmpText, which is how a
				// delegating context passes it to a new image.
				jpegWriter.setComment(value);
		}
	}
	
	@Override
	public final XmpDocument createMetadata()
	{
		synchronized (stateLock)
		{
			// writeContent passes this document to writeImage, which writes it as the XMP segment
			// when it is not null.
			return jpegWriter.getColorModel();
		}
	}
	
	
}
