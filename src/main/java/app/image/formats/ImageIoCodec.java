/*
 * Connects the application's image frames to Java Image I/O. It picks a reader or writer for a
 * format and then reads frames from a stream or writes frames into one. Static factories choose a
 * built-in codec by format id or by the stream's first bytes, and otherwise fall back to readers
 * and writers registered with ImageIO. The encoder and decoder catalogs are built once, from the
 * built-in tables plus an ImageIO scan, and they support those fallbacks and the MIME-based format
 * lookup. Each instance holds one reader or writer, the attached stream, the detected format and a
 * frame cursor. setStream must run before any read or write, and sequence writing needs sequence
 * mode, a prepared sequence and a final dispose to close it.
 */
package app.image.formats;

import app.mapping.IntMap;
import app.mapping.KeyValue;
import app.core.internal.port.net.runtime.bmp.BmpImageReader;
import app.core.internal.port.net.runtime.bmp.BmpImageWriter;
import pdf.imageio.PdfImageReader;
import pdf.imageio.PdfImageWriter;
import imageio.stub.WmfImageReader;
import imageio.stub.WmfImageWriter;
import image.frame.FrameDimension;
import image.frame.CatalogEntry;
import image.frame.FrameList;
import image.frame.ImageFormat;
import image.frame.ImageFrame;
import app.core.internal.port.net.runtime.jpegread.JpegImageReader;
import app.image.rect.RectWriter;
import app.arrays.dynamic.AppConfig;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.Disposable;
import app.arrays.dynamic.SystemStrings;
import lib.common.internal.imagereader.StreamImageReader;
import image.writer.ImageWriterStub;
import app.dex.util.access.ValueHolder;
import app.exceptions.ArgumentNullException;
import app.exceptions.FontSource;
import app.exceptions.InvalidOperationException;
import io.IOException2;
import image.codec.ImageDecoder;
import image.codec.ImageEncoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.spi.ImageReaderWriterSpi;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageInputStream;

public class ImageIoCodec implements Disposable
{

	/**
	 * Reader and writer names, version and file suffixes for each built-in codec, keyed by the
	 * fixed ids below; buildInfo reads it only for ids that have a built-in reader or writer.
	 */
	private static HashMap<AppConfig, FormatInfo> formats = new HashMap<AppConfig, FormatInfo>(6);
	/**
	 * Lazily built catalogs keyed by format id; they stay null until the first getDecoders or
	 * getEncoders call and the same maps are returned from then on.
	 */
	private static HashMap decoderCache = null;
	private static HashMap encoderCache = null;
	/**
	 * Fixed ids, one per format; idOf, formatOf, newReaderFor and newWriterFor all translate
	 * through these.
	 */
	static AppConfig bmpId = new AppConfig("557cf400-1a04-11d3-9a73-0000f81ef32e");
	static AppConfig jpegId = new AppConfig("557cf401-1a04-11d3-9a73-0000f81ef32e");
	static AppConfig gifId = new AppConfig("557cf402-1a04-11d3-9a73-0000f81ef32e");
	static AppConfig tiffAltId = new AppConfig("557cf403-1a04-11d3-9a73-0000f81ef32e");
	static AppConfig jpeg2000Id = new AppConfig("557cf404-1a04-11d3-9a73-0000f81ef32e");
	static AppConfig tiffId = new AppConfig("557cf405-1a04-11d3-9a73-0000f81ef32e");
	static AppConfig pngId = new AppConfig("557cf406-1a04-11d3-9a73-0000f81ef32e");
	static AppConfig iconId = new AppConfig("557cf407-1a04-11d3-9a73-0000f81ef32e");
	/**
	 * Maps each string key, which the scanners pass to ImageIO as a MIME type, to a format id;
	 * both catalog builders walk it in its own iteration order.
	 */
	private static final IntMap<String, AppConfig> formatIdsByName = new MimeTypeMap();
	/**
	 * Default resolution per format, keyed by ImageFormat.toString(); readFrame consults it only
	 * when neither the image nor the stream supplies a density.
	 */
	private final static IntMap<String, DensityInfo> densityTable = new ImageFormatDefaults();
	/**
	 * Signature tables come in pattern and mask pairs; each mask row must have the same length as
	 * the pattern row it belongs to.
	 */
	private static byte[][] bmpMagic = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					66, 77
				}, null)
	};
	private static byte[][] bmpMask = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					0xFF, 0xFF
				}, null)
	};
	private static byte[][] jpegMagic = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					0xFF, 0xD8
				}, null)
	};
	private static byte[][] jpegMask = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					0xFF, 0xFF
				}, null)
	};
	private static byte[][] pngMagic = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					137, 80, 78, 71, 13, 10, 26, 10
				}, null)
	};
	private static byte[][] pngMask = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF
				}, null)
	};
	/**
	 * GIF, and the TIFF byte-order tables below, hold two rows, one per accepted header variant,
	 * so pattern and mask must keep the same row count.
	 */
	private static byte[][] gifMagic = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					71, 73, 70, 56, 57, 97
				}, null), BitmapPacker.pack(new int[]
						{
							71, 73, 70, 56, 55, 97
						}, null)
	};
	private static byte[][] gifMask = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF
				}, null), BitmapPacker.pack(new int[]
						{
							0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF
						}, null)
	};
	private static byte[][] tiffHeaderMask = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					0, 0, 1, 0
				}, null)
	};
	private static byte[][] tiffMask = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					0xFF, 0xFF, 0xFF, 0xFF
				}, null)
	};
	private static byte[][] tiffByteOrderMagic = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					73, 73
				}, null), BitmapPacker.pack(new int[]
						{
							77, 77
						}, null)
	};
	private static byte[][] tiffByteOrderMask = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					0xFF, 0xFF
				}, null), BitmapPacker.pack(new int[]
						{
							0xFF, 0xFF
						}, null)
	};
	private static byte[][] iccMagic = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					215, 205, 198, 154
				}, null)
	};
	private static byte[][] iccMask = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					0xFF, 0xFF, 0xFF, 0xFF
				}, null)
	};
	/**
	 * The leading zeros, paired with zeros in emfMask, only place the four checked bytes at the
	 * end of the row.
	 */
	private static byte[][] emfMagic = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 32, 69, 77, 70
				}, null)
	};
	private static byte[][] emfMask = new byte[][] {
		BitmapPacker.pack(new int[]
				{
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0xFF, 0xFF, 0xFF, 0xFF
				}, null)
	};

	// Built-in codecs: reader/writer names, version, file suffixes, format names and MIME types.
	static
	{
		// names[0] becomes the catalog family of a decoder entry and names[1] that of an encoder
		// entry; each suffix becomes a '*.ext' part of the display name.
		formats.put(bmpId, new FormatInfo(new String[]
				{
					"Acme BMP image reader", "Acme BMP image writer"
				}, 1, new String[]
						{
							"bmp"
						}, new String[]
								{
									"bmp", "BMP"
								}, new String[]
										{
											"image/bmp"
										}));
		formats.put(pngId, new FormatInfo(new String[]
				{
					"Acme PNG image reader", "Acme PNG image writer"
				}, 1, new String[]
						{
							"png"
						}, new String[]
								{
									"png", "PNG"
								}, new String[]
										{
											"image/png", "image/x-png"
										}));
		formats.put(jpegId, new FormatInfo(new String[]
				{
					"Acme JPEG image reader", "Acme JPEG image writer"
				}, 1, new String[]
						{
							"jpg", "jpeg"
						}, new String[]
								{
									"JPEG", "jpeg", "JPG", "jpg"
								}, new String[]
										{
											"image/jpeg", "image/jpg"
										}));
		formats.put(gifId, new FormatInfo(new String[]
				{
					"Acme GIF image reader", "Acme GIF image writer"
				}, 1, new String[]
						{
							"gif"
						}, new String[]
								{
									"gif", "GIF"
								}, new String[]
										{
											"image/gif"
										}));
		formats.put(tiffId, new FormatInfo(new String[]
				{
					"Acme TIFF image reader", "Acme TIFF image writer"
				}, 1, new String[]
						{
							"tif", "tiff"
						}, new String[]
								{
									"tif", "TIF", "tiff", "TIFF"
								}, new String[]
										{
											"image/tiff"
										}));
		formats.put(iconId, new FormatInfo(new String[]
				{
					"Acme ICON image reader", "Acme ICON image writer"
				}, 1, new String[]
						{
							"ico"
						}, new String[]
								{
									"ico", "ICO"
								}, new String[]
										{
											"image/vnd.microsoft.icon, image/x-icon"
										}));
	}
	/**
	 * The factories set exactly one of reader and writer, so the other stays null on any given
	 * instance.
	 */
	private ImageReader reader = null;
	private ImageWriter writer = null;
	/**
	 * Stream given to setStream or setInput2; the read and write paths refuse to work while it is
	 * null, and readFrame casts it to ImageInputStream for the density lookup.
	 */
	private Object input = null;
	/**
	 * Format derived from the provider's MIME types, or set directly by the id-based factories; it
	 * may remain null.
	 */
	private ImageFormat format = null;
	/**
	 * Index of the frame that readFrame reads; it starts at 0 and only nextFrame advances it.
	 */
	private int frameIndex = 0;
	/**
	 * When true, frames go through the writer's sequence API and dispose ends the open sequence.
	 */
	private boolean sequenceMode = false;

	/**
	 * Protected so that instances come from the static factories, which pair each object with a
	 * reader or a writer.
	 */
	protected ImageIoCodec()
	{
	}

	/**
	 * Asks the reader for its frame count with searching allowed, so the reader may scan the
	 * stream to get an exact number; IO failures come back unchecked as IOException2. Example: a
	 * two-frame stream gives count 2, so index 1 is present and index 2 is not.
	 */
	private boolean hasImageAt(int index)
	{
		int count;
		try
		{
			count = getReader().getNumImages(true);
		}
		catch (IOException e)
		{
			throw new IOException2(e.getMessage(), e);
		}
		return index < count;
	}

	/**
	 * Tries a built-in writer for the id first. Otherwise it asks ImageIO for a writer registered
	 * under the full name of the encoder catalog entry, and that lookup falls back to the PNG
	 * entry for unknown ids. Exceptions in this path are swallowed; when no writer is found, a
	 * FontSource names the format, or the id text when formatOf has no match.
	 */
	public static ImageIoCodec forWriteFormat(AppConfig id)
	{
		ImageIoCodec ioCodec = null;
		ImageWriter writer = newWriterFor(id);
		if (writer != null)
		{
			ioCodec = new ImageIoCodec();
			ioCodec.setWriter(writer);
			// Fixes the format from the id, replacing anything setWriter derived from the
			// provider.
			ioCodec.format = formatOf(id);
		}
		if (ioCodec == null)
		{
			try
			{
				Iterator itr = ImageIO.getImageWritersByMIMEType(encoderInfo(id.getId()).getFullName());
				if (itr.hasNext())
				{
					// On this path format is only what setWriter could derive from the provider's
					// MIME types.
					ioCodec = new ImageIoCodec();
					ioCodec.setWriter((ImageWriter) itr.next());
				}
			}
			catch (Exception e)
			{
			}
			if (ioCodec == null)
			{
				ImageFormat fmt = formatOf(id.getId());
				String fn = fmt != null ? fmt.toString() : id.toString();
				throw new FontSource(SystemStrings.formatString("The '{0}' format encoder is not installed.", fn));
			}
		}
		return ioCodec;
	}

	/**
	 * <p>Fill signatures.</p>
	 *
	 * @param fmt the image format.
	 * @param magic receives the signature masks.
	 * @param masks receives the signature patterns.
	 */
	public static void fillSignatures(ImageFormat fmt, ValueHolder<byte[][]> magic, ValueHolder<byte[][]> masks)
	{
		// A null format returns before touching the holders, so they keep whatever they held;
		// buildInfo and the scanner start them at null.
		if (fmt == null)
		{
			return;
		}
		// Formats are compared by id value in the same order idOf and formatOf use, and the first
		// equal format picks the pair of tables.
		if (fmt.getValue().equals(ImageFormat.bmp().getValue().getId()))
		{
			magic.value = bmpMask;
			masks.value = bmpMagic;
		}
		else if (fmt.getValue().equals(ImageFormat.jpeg().getValue().getId()))
		{
			magic.value = jpegMask;
			masks.value = jpegMagic;
		}
		else if (fmt.getValue().equals(ImageFormat.gif().getValue().getId()))
		{
			magic.value = gifMask;
			masks.value = gifMagic;
		}
		else if (fmt.getValue().equals(ImageFormat.tiffAlt().getValue().getId()))
		{
			magic.value = emfMask;
			masks.value = emfMagic;
		}
		else if (fmt.getValue().equals(ImageFormat.jpeg2000().getValue().getId()))
		{
			magic.value = iccMask;
			masks.value = iccMagic;
		}
		else if (fmt.getValue().equals(ImageFormat.tiff().getValue().getId()))
		{
			magic.value = tiffByteOrderMask;
			masks.value = tiffByteOrderMagic;
		}
		else if (fmt.getValue().equals(ImageFormat.png().getValue().getId()))
		{
			magic.value = pngMask;
			masks.value = pngMagic;
		}
		else if (fmt.getValue().equals(ImageFormat.ico().getValue().getId()))
		{
			magic.value = tiffMask;
			masks.value = tiffHeaderMask;
		}
		else
		{
			// Unknown formats get arrays with no rows rather than null.
			magic.value = new byte[0][];
			masks.value = new byte[0][];
		}
	}

	/**
	 * Stores the reader and derives format from the provider's MIME types through the decoder
	 * catalog, which builds that catalog on first use. A null reader, or a reader without a
	 * provider, leaves format unchanged.
	 */
	private void setReader(ImageReader newReader)
	{
		this.reader = newReader;
		if (newReader == null)
		{
			return;
		}
		if (newReader.getOriginatingProvider() != null)
		{
			format = formatForMimeTypes(newReader.getOriginatingProvider().getMIMETypes());
		}
	}

	/**
	 * Wraps the first reader the iterator yields and ignores the rest; returns null when ImageIO
	 * offers none.
	 */
	private static ImageIoCodec firstReader(Iterator itr)
	{
		if (!itr.hasNext())
		{
			return null;
		}
		ImageIoCodec instance = new ImageIoCodec();
		instance.setReader((ImageReader) itr.next());
		return instance;
	}

	/**
	 * Creates a new built-in reader for the id. Ids without one, tiffAltId and jpeg2000Id among
	 * them, give null, which buildInfo and forReadFormat treat as no built-in decoder.
	 */
	private static ImageReader newReaderFor(AppConfig id)
	{
		if (bmpId.equals(id))
		{
			return new BmpImageReader(null);
		}
		if (pngId.equals(id))
		{
			return new StreamImageReader(null);
		}
		if (jpegId.equals(id))
		{
			return new JpegImageReader(null);
		}
		if (gifId.equals(id))
		{
			return new PdfImageReader(null);
		}
		if (tiffId.equals(id))
		{
			return new ImageDecoder(null);
		}
		if (iconId.equals(id))
		{
			return new WmfImageReader(null);
		}
		return null;
	}

	/**
	 * Resolves the format to an id and uses a built-in reader when one exists; otherwise it looks
	 * the id up in the decoder catalog and ImageIO, and throws FontSource when neither yields a
	 * reader. A null format maps to AppConfig.NONE and goes straight to that fallback.
	 */
	public static ImageIoCodec forReadFormat(ImageFormat fmt)
	{
		AppConfig id = idOf(fmt).getId();
		ImageIoCodec instance = newReaderById(id);
		return instance == null ? readerOrThrow(id) : instance;
	}

	/**
	 * Needs an attached stream; readFrame swallows the RuntimeException thrown here, so frames
	 * whose metadata can't be read still load.
	 */
	private IIOMetadata getMetadata(int frameIndex)
	{
		if (input == null)
		{
			throw new RuntimeException("Input stream not specified");
		}
		try
		{
			return getReader().getImageMetadata(frameIndex);
		}
		catch (IOException e)
		{
			throw new IOException2(e.getMessage(), e);
		}
	}

	/**
	 * Built once in two stages. First it adds a built-in entry for each key of formatIdsByName
	 * that has a built-in writer and a non-null display name, then it adds ImageIO-scanned entries
	 * for ids the containsKey test finds missing. ImageIO registrations made after the first call
	 * are not reflected, because the cached map is returned from then on.
	 */
	public static HashMap getEncoders()
	{
		if (encoderCache == null)
		{
			HashMap items = new HashMap<AppConfig, CatalogEntry>(10);
			Iterator itr = formatIdsByName.entryIterator();
			while (itr.hasNext())
			{
				KeyValue pair = (KeyValue) itr.next();
				AppConfig id = (AppConfig) pair.getValue();
				CatalogEntry entry = buildInfo(id, (String) pair.getKey(), false);
				if (entry != null && entry.getDisplayName() != null)
				{
					items.put(id.getId(), entry);
				}
			}
			HashMap others = new WriterScanner().scanFormats();
			Iterator itr1 = others.keySet().iterator();
			while (itr1.hasNext())
			{
				AppConfig id = (AppConfig) itr1.next();
				if (!items.containsKey(id.clone()))
				{
					items.put(id.getId(), others.get(id));
				}
			}
			encoderCache = items;
		}
		return encoderCache;
	}

	/**
	 * Same two-stage build as getEncoders, but with built-in readers and ImageIO readers.
	 * setReader and formatForMimeTypes depend on this catalog, so creating the first reader also
	 * builds it.
	 */
	public static HashMap getDecoders()
	{
		if (decoderCache == null)
		{
			HashMap items = new HashMap<AppConfig, CatalogEntry>(10);
			Iterator itr = formatIdsByName.entryIterator();
			while (itr.hasNext())
			{
				KeyValue pair = (KeyValue) itr.next();
				AppConfig id = (AppConfig) pair.getValue();
				CatalogEntry entry = buildInfo(id, (String) pair.getKey(), true);
				if (entry != null && entry.getDisplayName() != null)
				{
					items.put(id.getId(), entry);
				}
			}
			HashMap others = new ReaderScanner().scanFormats();
			Iterator itr1 = others.keySet().iterator();
			while (itr1.hasNext())
			{
				AppConfig id = (AppConfig) itr1.next();
				if (!items.containsKey(id.clone()))
				{
					items.put(id.clone(), others.get(id));
				}
			}
			decoderCache = items;
		}
		return decoderCache;
	}

	/**
	 * Writer-side counterpart of setReader: it stores the writer and refreshes format from the
	 * provider's MIME types when a provider exists.
	 */
	private void setWriter(ImageWriter newWriter)
	{
		this.writer = newWriter;
		if (newWriter == null)
		{
			return;
		}
		if (newWriter.getOriginatingProvider() != null)
		{
			format = formatForMimeTypes(newWriter.getOriginatingProvider().getMIMETypes());
		}
	}

	/**
	 * Built-in writer per id, or null for ids without one; forWriteFormat and buildInfo read null
	 * as having no built-in encoder.
	 */
	private static ImageWriter newWriterFor(AppConfig id)
	{
		if (bmpId.equals(id))
		{
			return new BmpImageWriter(null);
		}
		if (pngId.equals(id))
		{
			return new ImageWriterStub(null);
		}
		if (jpegId.equals(id))
		{
			return new RectWriter(null);
		}
		if (gifId.equals(id))
		{
			return new PdfImageWriter(null);
		}
		if (tiffId.equals(id))
		{
			return new ImageEncoder(null);
		}
		if (iconId.equals(id))
		{
			return new WmfImageWriter(null);
		}
		return null;
	}

	/**
	 * Inverse of idOf over the same eight ids; any other id gives null, and the error paths then
	 * print the id text instead.
	 */
	public static ImageFormat formatOf(AppConfig id)
	{
		if (id.equals(bmpId.getId()))
		{
			return ImageFormat.bmp();
		}
		if (id.equals(jpegId.getId()))
		{
			return ImageFormat.jpeg();
		}
		if (id.equals(gifId.getId()))
		{
			return ImageFormat.gif();
		}
		if (id.equals(tiffAltId.getId()))
		{
			return ImageFormat.tiffAlt();
		}
		if (id.equals(jpeg2000Id.getId()))
		{
			return ImageFormat.jpeg2000();
		}
		if (id.equals(tiffId.getId()))
		{
			return ImageFormat.tiff();
		}
		if (id.equals(pngId.getId()))
		{
			return ImageFormat.png();
		}
		if (id.equals(iconId.getId()))
		{
			return ImageFormat.ico();
		}
		return null;
	}

	/**
	 * Returns the catalog entry for the id, or the PNG encoder entry when the id has none; the
	 * result is null only when PNG is missing as well.
	 */
	public static CatalogEntry encoderInfo(AppConfig id)
	{
		CatalogEntry info = (CatalogEntry) getEncoders().get(id.getId());
		if (info == null)
		{
			info = (CatalogEntry) getEncoders().get(pngId.getId());
		}
		return info;
	}

	/**
	 * Builds a catalog entry from the static tables for a built-in codec, or returns null when no
	 * built-in reader (when reading) or writer exists for the id; the codec is created only to
	 * test that it exists. Example for the JPEG id on the read side: the family is names[0], the
	 * display name is '*.jpg;*.jpeg', 2 is ORed into the size value, and the location is
	 * FormatInfo.mimeTypes joined with ';'.
	 */
	private static CatalogEntry buildInfo(AppConfig format_id, String jimfName, boolean forReading)
	{
		CatalogEntry emfinfo = new CatalogEntry();
		emfinfo.setAttributes(format_id.getId());
		ImageFormat fmt = formatOf(format_id.getId());
		emfinfo.setExtras(fmt.getValue().getId());
		emfinfo.setFullName(jimfName);
		AppConfig nativeId = format_id.getId();
		ImageReader reader = null;
		ImageWriter writer = null;
		if (forReading)
		{
			reader = newReaderFor(nativeId);
		}
		else
		{
			writer = newWriterFor(nativeId);
		}
		if (reader == null && writer == null)
		{
			return null;
		}
		FormatInfo finfo = formats.get(format_id.getId());
		emfinfo.setFamily(forReading ? finfo.names[0] : finfo.names[1]);
		String[] arr$ = finfo.suffixes;
		for (String s : arr$)
		{
			// The first suffix gives '*.bmp' and each later one appends ';*.ext'.
			emfinfo.setDisplayName(emfinfo.getDisplayName() != null ? emfinfo.getDisplayName() + ";*." + s : "*." + s);
		}
		// Starts from a base flag value, then ORs in 2 for a reader or 1 for a writer, the same
		// bits the scanner sets for ImageIO providers.
		emfinfo.setSize(0x10004);
		emfinfo.setSize(reader != null ? emfinfo.getSize() | 2 : emfinfo.getSize() | 1);
		ValueHolder magic = new ValueHolder(null);
		ValueHolder masks = new ValueHolder(null);
		fillSignatures(formatOf(format_id), magic, masks);
		emfinfo.setBitmaps((byte[][]) magic.value);
		emfinfo.setMasks((byte[][]) masks.value);
		emfinfo.setLocation(SystemStrings.joinStrings(";", finfo.mimeTypes));
		emfinfo.setVersion(finfo.version);
		return emfinfo;
	}

	/**
	 * The main image must be a BufferedImage, otherwise FontSource is thrown before anything is
	 * written; a null thumbnail array gives IIOImage a null list.
	 */
	private static IIOImage newIIOImage(Image image, Image[] thumbnails, IIOMetadata metadata)
	{
		ArrayList thumbs = null;
		if (thumbnails != null)
		{
			thumbs = new ArrayList(thumbnails.length);
			for (int i = 0; i < thumbnails.length; i++)
			{
				thumbs.add(thumbnails[i]);
			}
		}
		if (!(image instanceof BufferedImage))
		{
			throw new FontSource("Only raster formats are supported");
		}
		return new IIOImage((BufferedImage) image, thumbs, metadata);
	}

	/**
	 * Besides pairing the built-in reader with a new instance, fixes format from the id rather
	 * than from the provider.
	 */
	private static ImageIoCodec newReaderById(AppConfig id)
	{
		ImageReader reader = newReaderFor(id);
		if (reader != null)
		{
			ImageIoCodec instance = new ImageIoCodec();
			instance.setReader(reader);
			instance.format = formatOf(id);
			return instance;
		}
		return null;
	}

	/**
	 * Needs setStream first, because input also serves as the output target. Without a param the
	 * writer's plain write is used; with one, the image's own metadata is passed as stream
	 * metadata.
	 */
	private void writeImage(IIOImage img, ImageWriteParam param) throws IOException
	{
		if (input == null)
		{
			throw new RuntimeException("Output stream not specified");
		}
		if (param == null)
		{
			getWriter().write(img);
			return;
		}
		getWriter().write(img.getMetadata(), img, param);
	}

	// Picks a built-in reader from the first bytes of the stream.
	private static ImageIoCodec readerByMagic(ImageInputStream stream)
	{
		byte[] magic = null;
		try
		{
			magic = new byte[8];
			// mark and reset around the 8-byte read return the stream to where it was, so the
			// chosen reader still sees the header. A stream shorter than 8 bytes throws
			// EOFException, an IOException, and this yields null.
			stream.mark();
			stream.readFully(magic);
			stream.reset();
		}
		catch (IOException e)
		{
			return null;
		}
		AppConfig id = null;
		if (magic[0] == 'B' && magic[1] == 'M')
		{
			id = bmpId;
		}
		else if ((magic[0]) == -119 && magic[1] == 'P' && magic[2] == 'N' && magic[3] == 'G' && magic[4] == 13 && magic[5] == 10 && magic[6] == 0x1A && magic[7] == 10)
		{
			id = pngId;
		}
		else if ((magic[0]) == -1 && (magic[1]) == -40)
		{
			id = jpegId;
		}
		else if ((magic[0]) == 'G' && (magic[1]) == 'I' && (magic[2]) == 'F' && (magic[3]) == '8' && ((magic[4]) == '7' || (magic[4]) == '9') && (magic[5]) == 'a')
		{
			id = gifId;
		}
		else if ((magic[0]) == 'I' && (magic[1]) == 'I' && (magic[2]) == 42 && (magic[3]) == 0 || (magic[0]) == 'M' && (magic[1]) == 'M' && (magic[2]) == 0 && (magic[3]) == 42)
		{
			id = tiffId;
		}
		else if ((magic[0]) == 0 && (magic[1]) == 0 && (magic[3]) == 0 && ((magic[2]) == 1 || (magic[2]) == 2) && (magic[4]) > 0)
		{
			id = iconId;
		}
		else
		{
			return null;
		}
		return newReaderById(id.getId());
	}

	/**
	 * Tries header sniffing first. If that fails, or the stream can't be read, it uses the first
	 * ImageIO reader that accepts the stream, and returns null when there is none. The result is
	 * not attached yet, so setStream must still be called.
	 */
	public static ImageIoCodec readerFor(ImageInputStream stream)
	{
		ImageIoCodec reader = readerByMagic(stream);
		if (reader == null)
		{
			return firstReader(ImageIO.getImageReaders(stream));
		}
		return reader;
	}

	/**
	 * Looks up the decoder catalog entry and asks ImageIO for a reader by its full name. Any
	 * failure in that lookup, a missing entry included, ends in the same FontSource message thrown
	 * after the try.
	 */
	private static ImageIoCodec readerOrThrow(AppConfig id)
	{
		ImageIoCodec instance = null;
		try
		{
			id = id.getId();
			CatalogEntry info = (CatalogEntry) getDecoders().get(id.getId());
			if (info == null)
			{
				ImageFormat fmt = formatOf(id.getId());
				String fname = fmt != null ? fmt.toString() : id.toString();
				throw new FontSource(SystemStrings.formatString("The '{0}' format decoder is not installed.", fname));
			}
			else
			{
				instance = firstReader(ImageIO.getImageReadersByMIMEType(info.getFullName()));
			}
		}
		catch (Exception e)
		{
		}
		if (instance == null)
		{
			ImageFormat fmt = formatOf(id.getId());
			String fname = fmt != null ? fmt.toString() : id.toString();
			throw new FontSource(SystemStrings.formatString("The '{0}' format decoder is not installed.", fname));
		}
		return instance;
	}

	/**
	 * Returns the format of the first decoder entry whose full name contains any of the MIME types
	 * as a substring; the catalog is a HashMap, so when several entries match, which one wins is
	 * not fixed. Returns null when nothing matches.
	 */
	private static ImageFormat formatForMimeTypes(String[] mimeTypes)
	{
		Iterator entries = getDecoders().values().iterator();
		while (entries.hasNext())
		{
			CatalogEntry info = (CatalogEntry) entries.next();
			for (String mime : mimeTypes)
			{
				if (info.getFullName().contains(mime))
				{
					AppConfig id = info.getAttributes();
					return formatOf(id);
				}
			}
		}
		return null;
	}

	/**
	 * When the frame carries properties, builds a new BufferedImage over the same raster and color
	 * model so the properties travel with the image; this path requires the frame image to be a
	 * BufferedImage.
	 */
	private IIOImage toIIOImage(ImageFrame frame)
	{
		Image[] thumbnails = frame.getImages();
		Image image = frame.getImage();
		if (frame.getProperties().size() > 0)
		{
			BufferedImage bmp = (BufferedImage) image;
			image = new BufferedImage(bmp.getColorModel(), bmp.getRaster(), bmp.isAlphaPremultiplied(), frame.getProperties());
		}
		return newIIOImage(image, thumbnails, frame.getMetadata());
	}

	/**
	 * A null format and an unrecognised format both give AppConfig.NONE.
	 */
	public static AppConfig idOf(ImageFormat fmt)
	{
		if (fmt == null)
		{
			return AppConfig.NONE;
		}
		if (fmt.getValue().equals(ImageFormat.bmp().getValue().getId()))
		{
			return bmpId;
		}
		if (fmt.getValue().equals(ImageFormat.jpeg().getValue().getId()))
		{
			return jpegId;
		}
		if (fmt.getValue().equals(ImageFormat.gif().getValue().getId()))
		{
			return gifId;
		}
		if (fmt.getValue().equals(ImageFormat.tiffAlt().getValue().getId()))
		{
			return tiffAltId;
		}
		if (fmt.getValue().equals(ImageFormat.jpeg2000().getValue().getId()))
		{
			return jpeg2000Id;
		}
		if (fmt.getValue().equals(ImageFormat.tiff().getValue().getId()))
		{
			return tiffId;
		}
		if (fmt.getValue().equals(ImageFormat.png().getValue().getId()))
		{
			return pngId;
		}
		if (fmt.getValue().equals(ImageFormat.ico().getValue().getId()))
		{
			return iconId;
		}
		return AppConfig.NONE;
	}

	/**
	 * Returns null past the last frame instead of letting the reader throw; readFrame and
	 * nextFrame use this null to signal the end.
	 */
	private Image readImage(int frameIndex)
	{
		if (input == null)
		{
			throw new RuntimeException("Input stream not specified");
		}
		if (!hasImageAt(frameIndex))
		{
			return null;
		}
		try
		{
			return getReader().read(frameIndex);
		}
		catch (IOException e)
		{
			throw new IOException2(e.getMessage(), e);
		}
	}

	public ImageWriter getWriter()
	{
		return writer;
	}

	public ImageReader getReader()
	{
		return reader;
	}

	public void setSequenceMode(boolean mode)
	{
		sequenceMode = mode;
	}

	/**
	 * Attaches the object to whichever of reader and writer exists. A null object clears the field
	 * and returns before the reader or writer is touched.
	 */
	public void setInput2(Object obj)
	{
		this.input = obj;
		if (obj == null)
		{
			return;
		}
		if (getReader() != null)
		{
			getReader().setInput(obj);
		}
		if (getWriter() != null)
		{
			getWriter().setOutput(obj);
		}
	}

	/**
	 * Sets the stream read from and written to, as setInput2.
	 */
	public void setStream(Object stream)
	{
		setInput2(stream);
	}

	/**
	 * Advances before reading, so after readFrame returns frame 0 the first nextFrame returns
	 * frame 1; the index advances even when the result is null.
	 */
	public ImageFrame nextFrame()
	{
		frameIndex++;
		return readFrame();
	}

	/**
	 * Appends one frame to a sequence already prepared by writeSequence or prepareSequence. It
	 * refuses a null frame with ArgumentNullException and refuses outside sequence mode with
	 * InvalidOperationException.
	 */
	public void writeFrame(ImageFrame pic)
	{
		if (pic == null)
		{
			throw new ArgumentNullException("pic");
		}
		if (!sequenceMode)
		{
			throw new InvalidOperationException("Can't write to sequence");
		}
		try
		{
			IIOImage image = toIIOImage(pic);
			getWriter().writeToSequence(image, null);
		}
		catch (IOException e)
		{
			throw new IOException2(e.getMessage(), e);
		}
	}

	/**
	 * Releases the reader first. An open write sequence is then ended before the writer is
	 * disposed, because ending it needs a live writer. Both fields are nulled, so a second dispose
	 * does nothing.
	 */
	@Override
	public void dispose()
	{
		if (getReader() != null)
		{
			getReader().dispose();
			setReader(null);
		}
		if (getWriter() != null)
		{
			if (sequenceMode)
			{
				try
				{
					getWriter().endWriteSequence();
				}
				catch (IllegalStateException e)
				{
					// No sequence was started, so there is nothing to end.
				}
				catch (IOException e)
				{
					throw new IOException2(e.getMessage(), e);
				}
			}
			getWriter().dispose();
			setWriter(null);
		}
	}

	/**
	 * Starts a writer sequence with no stream metadata; a reader-only instance has no writer and
	 * fails here.
	 */
	public void prepareSequence()
	{
		try
		{
			getWriter().prepareWriteSequence(null);
		}
		catch (IOException e)
		{
			throw new IOException2(e.getMessage(), e);
		}
	}

	/**
	 * Reads the frame at the cursor without moving the cursor, then works out the frame's density
	 * and dimension; returns null when the cursor is past the last frame.
	 */
	public ImageFrame readFrame()
	{
		Image image = readImage(frameIndex);
		if (image == null)
		{
			return null;
		}
		IIOMetadata metadata = null;
		try
		{
			metadata = getMetadata(frameIndex);
		}
		catch (RuntimeException e)
		{
		}
		// Density comes from the image's dpiX and dpiY properties when present, then from the
		// stream, then from densityTable, and finally falls back to 0 by 0.
		Object value = ((BufferedImage) image).getProperty("dpiX");
		float x;
		float y;
		if (!value.equals(Image.UndefinedProperty))
		{
			x = (Float) value;
			y = (Float) ((BufferedImage) image).getProperty("dpiY");
		}
		else
		{
			// Requires input to be an ImageInputStream.
			float[] density = DpiReader.readDpi((ImageInputStream) input);
			if (density.length == 0)
			{
				// Fall back to the default resolution known for the format.
				DensityInfo[] extra =
				{
					null
				};
				if (format != null)
				{
					densityTable.lookupInto(format.toString(), extra);
				}
				DensityInfo defaults = extra[0];
				density = new float[2];
				if (defaults == null)
				{
					density[0] = 0;
					density[1] = 0;
				}
				else
				{
					// Example: an entry with xFactor 72 and scale 1.5 gives 108 in that direction.
					density[0] = defaults.xFactor * defaults.scale;
					density[1] = defaults.yFactor * defaults.scale;
				}
			}
			x = density[0];
			y = density[1];
		}
		ImageFormat fmt = format;
		FrameDimension boxType;
		// GIF frames follow one another in time, ICO images differ in resolution, and every other
		// format, including a null one, has pages.
		if (format == null || format.getValue().equals(ImageFormat.bmp().getValue().getId()) || format.getValue().equals(ImageFormat.jpeg().getValue().getId()))
		{
			boxType = FrameDimension.page();
		}
		else if (format.getValue().equals(ImageFormat.gif().getValue().getId()))
		{
			boxType = FrameDimension.time();
		}
		else if (format.getValue().equals(ImageFormat.tiffAlt().getValue().getId()) || format.getValue().equals(ImageFormat.jpeg2000().getValue().getId()) || format.getValue().equals(ImageFormat.tiff().getValue().getId()) || format.getValue().equals(ImageFormat.png().getValue().getId()))
		{
			boxType = FrameDimension.page();
		}
		else if (format.getValue().equals(ImageFormat.ico().getValue().getId()))
		{
			boxType = FrameDimension.resolution();
		}
		else
		{
			boxType = FrameDimension.page();
		}
		ImageFrame nvo = new ImageFrame(image, null, fmt, x, y, boxType);
		nvo.setMetadata(metadata);
		// Only depths above 32 set a pixelFormat property: 48 maps to one constant, and any other
		// such depth, for example 64, maps to the other.
		Object rawFormat = ((BufferedImage) image).getProperty("bitspPixel");
		if (!rawFormat.equals(Image.UndefinedProperty))
		{
			int bpp = (Integer) rawFormat;
			if (bpp > 32)
			{
				int pxfmt = bpp == 48 ? 2498570 : 3424269;
				nvo.setProperty("pixelFormat", pxfmt);
			}
		}
		return nvo;
	}

	public ImageFormat getFormat()
	{
		return format;
	}

	/**
	 * Does nothing for null or empty input. In sequence mode it prepares a sequence and writes
	 * only the first frame, leaving the sequence open for writeFrame calls until dispose ends it.
	 * Otherwise it writes every frame in one prepared and ended sequence. When the writer can't
	 * write sequences, only the first frame is written, and sequence mode is turned off so dispose
	 * does not try to end a sequence.
	 */
	public void writeSequence(FrameList frames)
	{
		if (frames == null || frames.size() == 0)
		{
			return;
		}
		if (sequenceMode)
		{
			if (getWriter().canWriteSequence())
			{
				try
				{
					getWriter().prepareWriteSequence(null);
					IIOImage image = toIIOImage(frames.get(0));
					getWriter().writeToSequence(image, null);
				}
				catch (IOException e)
				{
					throw new IOException2(e.getMessage(), e);
				}
			}
			else
			{
				setSequenceMode(false);
				writeSingle(frames.get(0));
			}
		}
		else
		{
			try
			{
				if (getWriter().canWriteSequence())
				{
					getWriter().prepareWriteSequence(null);
					int count = frames.size();
					for (int i = 0; i < count; i++)
					{
						IIOImage image = toIIOImage(frames.get(i));
						getWriter().writeToSequence(image, null);
					}
					getWriter().endWriteSequence();
				}
				else
				{
					writeSingle(frames.get(0));
				}
			}
			catch (IOException e)
			{
				throw new IOException2(e.getMessage(), e);
			}
		}
	}

	/**
	 * Writes one frame with default parameters outside any sequence; writeSequence uses it when
	 * the writer can't write sequences.
	 */
	public void writeSingle(ImageFrame frame)
	{
		try
		{
			writeImage(toIIOImage(frame), null);
		}
		catch (IOException e)
		{
			throw new IOException2(e.getMessage(), e);
		}
	}

	/**
	 * Scanner over ImageIO readers; the provider is taken from the first reader that the MIME
	 * lookup returns.
	 */
	final static class ReaderScanner extends FormatScanner
	{

		private ReaderScanner()
		{
		}

		@Override
		protected final ImageReaderWriterSpi providerOf(Iterator itr)
		{
			return ((ImageReader) itr.next()).getOriginatingProvider();
		}

		@Override
		protected final Iterator iteratorByMimeType(String mimeType)
		{
			return ImageIO.getImageReadersByMIMEType(mimeType);
		}
	}

	/**
	 * Scanner over ImageIO writers, with the same first-match rule as ReaderScanner.
	 */
	final static class WriterScanner extends FormatScanner
	{

		private WriterScanner()
		{
		}

		@Override
		protected final ImageReaderWriterSpi providerOf(Iterator itr)
		{
			return ((ImageWriter) itr.next()).getOriginatingProvider();
		}

		@Override
		protected final Iterator iteratorByMimeType(String mimeType)
		{
			return ImageIO.getImageWritersByMIMEType(mimeType);
		}
	}

	/**
	 * Builds catalog entries from the Image I/O readers or writers registered for each known MIME type.
	 */
	abstract static class FormatScanner
	{

		/**
		 * Consumes the next element of the iterator; buildFormatInfo calls it only after hasNext
		 * returned true.
		 */
		protected abstract ImageReaderWriterSpi providerOf(Iterator itr);

		/**
		 * Fills an entry from the first ImageIO provider registered for the MIME type. A lookup
		 * that throws gives null. With no provider the entry is returned without a display name,
		 * and scanFormats then drops it. The read and write bits are set from the provider's
		 * interfaces, so a provider could set both.
		 */
		private CatalogEntry buildFormatInfo(AppConfig format, AppConfig nativeId, String mimeType)
		{
			CatalogEntry emfinfo = new CatalogEntry();
			format.copyTo(emfinfo.getAttributes());
			nativeId.copyTo(emfinfo.getExtras());
			emfinfo.setFullName(mimeType);
			Iterator itr = null;
			try
			{
				itr = iteratorByMimeType(mimeType);
			}
			catch (RuntimeException e)
			{
				return null;
			}
			if (itr.hasNext())
			{
				ImageReaderWriterSpi prov = providerOf(itr);
				emfinfo.setFamily(prov.getDescription(Locale.getDefault()));
				String[] arr$ = prov.getFileSuffixes();
				for (String s : arr$)
				{
					emfinfo.setDisplayName(emfinfo.getDisplayName() != null ? emfinfo.getDisplayName() + ";*." + s : "*." + s);
				}
				emfinfo.setSize(0x10004);
				if (prov instanceof ImageReaderSpi)
				{
					emfinfo.setSize(emfinfo.getSize() | 2);
				}
				if (prov instanceof ImageWriterSpi)
				{
					emfinfo.setSize(emfinfo.getSize() | 1);
				}
				ValueHolder magic = new ValueHolder(null);
				ValueHolder masks = new ValueHolder(null);
				fillSignatures(formatOf(format), magic, masks);
				emfinfo.setBitmaps((byte[][]) magic.value);
				emfinfo.setMasks((byte[][]) masks.value);
				emfinfo.setLocation(SystemStrings.joinStrings(";", prov.getFormatNames()));
				try
				{
					// The cast truncates, so a parsed 2.5 becomes 2, and any RuntimeException from
					// the parse gives version 1.
					emfinfo.setVersion((int) Converter.parseDouble(prov.getVersion()));
				}
				catch (RuntimeException e)
				{
					emfinfo.setVersion(1);
				}
			}
			return emfinfo;
		}

		/**
		 * Walks formatIdsByName and builds one entry per key, treating the key as a MIME type.
		 * Entries without a display name, meaning no provider or no suffixes, are left out, and
		 * the rest are keyed by format id.
		 */
		final HashMap scanFormats()
		{
			HashMap result = new HashMap(10);
			Iterator itr = formatIdsByName.entryIterator();
			while (itr.hasNext())
			{
				KeyValue pair = (KeyValue) itr.next();
				AppConfig nativeId = (AppConfig) pair.getValue();
				ImageFormat format = formatOf(nativeId.getId());
				AppConfig fmtId = format.getValue();
				CatalogEntry entry = buildFormatInfo(nativeId, fmtId, (String) pair.getKey());
				if (entry != null && entry.getDisplayName() != null)
				{
					result.put(nativeId.getId(), entry);
				}
			}
			return result;
		}

		protected abstract Iterator iteratorByMimeType(String mimeType);

	}

	/**
	 * names holds the reader name followed by the writer name, and buildInfo picks index 0 or 1 by
	 * direction.
	 */
	static final class FormatInfo
	{

		String[] names;
		int version;
		String[] suffixes;
		String[] mimeTypes;

		private FormatInfo(String[] names, int version, String[] suffixes, String[] mimeTypes, String[] other)
		{
			this.names = names;
			this.version = version;
			this.suffixes = suffixes;
			this.mimeTypes = mimeTypes;
		}
	}

	/**
	 * readFrame multiplies each factor by scale to get the default density in that direction.
	 */
	final static class DensityInfo
	{

		public int xFactor;
		public int yFactor;
		public float scale;
		public byte unit;

		DensityInfo(int xFactor, int yFactor, float scale, byte unit)
		{
			this.xFactor = xFactor;
			this.yFactor = yFactor;
			this.scale = scale;
			this.unit = unit;
		}
	}
}
