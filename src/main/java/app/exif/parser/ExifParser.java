/*
 * Reads TIFF/EXIF metadata: it checks the byte-order mark and the magic number 42, then walks
 * image file directories. Each directory is an unsigned 16-bit entry count, then 12-byte entries,
 * then a 4-byte offset to the next directory. readDirectories reads the first directory and
 * decodes a JPEG thumbnail from the one after it. It then follows two pointer tags through
 * readSubDirectories and findDirectoryByTag, and gathers the entry arrays into a
 * CategorizedEntryTable. DirectoryGroup carries the sub-directory arrays between these steps.
 */
package app.exif.parser;

import app.arrays.dynamic.ByteConverter;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.ObjectChecks;
import app.buffer.view.ByteCodec;
import app.chart.items.PdfUtil;
import app.codec.exception.DecodeException;
import app.codec.exception.StreamException;
import app.codec2.ArrayBinaryReader;
import app.codec2.BinaryReader;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import app.io.streams.ByteBuffer2;
import app.mapping.GenericList;
import app.math.fraction.TiffField;
import app.pdf.page2.CategorizedEntryTable;
import app.tiff.value.LongArrayValue;
import app.tiff.value.UshortArrayValue;

public final class ExifParser {

	/**
	 * The offset is masked to unsigned 32 bits, so only zero makes it non-positive. Returns null
	 * when that offset is zero, or when there are no entries and no sub-directories.
	 */
	public static CategorizedEntryTable readDirectories(BinaryReader reader) {
		long offset = reader.readLong(4) & 0xFFFFFFFFL;

		if (offset <= 0)
			return null;

		TiffField[] directory = readDirectoryArray(reader, offset);

		// The next-directory offset sits right after the entries. For example, 10 entries at
		// offset 8 put it at 8 + 2 + 10 * 12 = 130.
		int thumbOffset = (int) (reader.readLong(offset + 2 + directory.length * 12));
		boolean hasThumbnail = false;
		long thumbPosition = 0;
		long thumbLength = 0;
		BaseRasterImage thumb = null;
		if (thumbOffset != 0) {
			TiffField[] thumbDirectory = readDirectoryArray(reader, thumbOffset);
			for (int i = 0; i < thumbDirectory.length; i++) {
				// Compression tag; value 6 marks a JPEG thumbnail
				if ((thumbDirectory[i].getTag() & 0xFFFF) == 259
						&& (((UshortArrayValue) thumbDirectory[i]).getInts()[0] & 0xFFFF) == 6) {
					hasThumbnail = true;
				}
				// JPEGInterchangeFormat
				if ((thumbDirectory[i].getTag() & 0xFFFF) == 513) {
					thumbPosition = ((LongArrayValue) thumbDirectory[i]).getValues()[0] & 0xFFFFFFFFL;
				}
				// JPEGInterchangeFormatLength
				if ((thumbDirectory[i].getTag() & 0xFFFF) == 514) {
					thumbLength = ((LongArrayValue) thumbDirectory[i]).getValues()[0] & 0xFFFFFFFFL;
				}
			}

			// The length is compared with reader length minus position, so the sum of the two is
			// never formed. With length 1000 and position 900, at most 100 bytes pass.
			if (hasThumbnail && thumbPosition > 0 && thumbLength > 0 && thumbPosition <= reader.getLength()
					&& thumbLength <= reader.getLength() - thumbPosition) {
				byte[] data = reader.readBytes(thumbPosition, thumbLength);
				thumb = (BaseRasterImage) BaseImage.loadFromStart(new ByteBuffer2(data));
			}

		}

		// Flags are null here, so a decode error inside a sub-directory propagates to the caller.
		DirectoryGroup sd = readSubDirectories(directory, reader, offset, null);

		CategorizedEntryTable data = null;

		if (sd.hasDirectories()) {
			GenericList<TiffField> arr = new GenericList<>();
			arr.appendCollection(DynamicArray.asListOf(directory));
			// The identity check stops the main entries from being appended twice when the exif
			// slot holds the main array itself.
			if (sd.getExif() != null && sd.getExif() != directory) {
				arr.appendCollection(DynamicArray.asListOf(sd.getExif()));
			}
			data = new CategorizedEntryTable();
			data.setDefaultEntries(arr.toArray(new TiffField[0]));
			// The first slot gets the directory found by tag 34665 and the second slot the one
			// found by tag 34853.
			data.setFirstEntries(sd.getInterop());
			data.setSecondEntries(sd.getGps());
		} else if (directory.length > 0) {
			data = new CategorizedEntryTable();
			data.setDefaultEntries(directory);
		} else
			return null;

		// Set in both branches; it stays null when there is no JPEG thumbnail or its bounds fail.
		data.setThumbnail(thumb);

		return data;
	}

	/**
	 * A pointer equal to filePosition yields the main array itself, which goes into the exif slot
	 * instead of its own slot. If both tags do this, the second tag sets the same array again.
	 */
	public static DirectoryGroup readSubDirectories(TiffField[] mainDirectory, BinaryReader reader, long filePosition,
			PaintAttributes flags) {
		DirectoryGroup result = new DirectoryGroup();

		TiffField[] interopDirectory = findDirectoryByTag(mainDirectory, reader, filePosition,
				34665, flags);
		if (interopDirectory != null) {
			if (interopDirectory == mainDirectory) {
				result.setExif(interopDirectory);
			} else
				result.setInterop(interopDirectory);
		}

		TiffField[] gpsDirectory = findDirectoryByTag(mainDirectory, reader, filePosition,
				34853, flags);
		if (gpsDirectory != null) {
			if (gpsDirectory == mainDirectory) {
				result.setExif(gpsDirectory);
			} else
				result.setGps(gpsDirectory);
		}

		return result;
	}

	/**
	 * After the loop, pos points at the 4-byte next offset. If a DecodeException occurs and flags
	 * have a non-zero kind, only the i entries decoded so far are kept; a failure on entry 3 of 5
	 * keeps indices 0 to 2. Otherwise the exception is rethrown.
	 */
	public static DirectoryChain readDirectory(BinaryReader reader, PaintAttributes flags, long position) {
		int fieldsCount = reader.readShortAsInt(position) & 0xffff;

		long pos = position + 2;
		TiffField[] fields = new TiffField[fieldsCount];
		int i = 0;
		try {
			for (; i < fieldsCount; i++) {
				fields[i] = TiffField.read(reader, pos);
				pos += 12;
			}
		} catch (DecodeException ex) {
			// keep the fields read so far when the flags allow a partial directory
			if (flags != null && flags.getKind() != 0) {
				TiffField[] arr = new TiffField[i];
				System.arraycopy(fields, 0, arr, 0, arr.length);
				fields = arr;
			} else
				throw ex;
		}

		long nxtOffset = 0xFFFFFFFFL & reader.readLong(pos);
		DirectoryChain result = new DirectoryChain();
		result.nextOffset = nxtOffset;
		result.entries = fields;

		return result;
	}

	static final GenericList<Integer> tagOrder = new GenericList<>();

	static {
		tagOrder.addItem(5);
		tagOrder.addItem(3);
		tagOrder.addItem(2);
		tagOrder.addItem(4);
		tagOrder.addItem(7);
		tagOrder.addItem(1);
		tagOrder.addItem(32946);
		tagOrder.addItem(8);
		tagOrder.addItem(6);
		tagOrder.addItem(32773);
		// Sorted ascending once at class load: 1, 2, 3, 4, 5, 6, 7, 8, 32773, 32946.
		tagOrder.sortNatural();
	}

	/**
	 * At least 4 bytes from offset are needed for the mark and the magic number. Throwing is
	 * enabled for checkByteOrder, so an unknown mark raises StreamException, as does a magic
	 * number other than 42.
	 */
	public static BinaryReader readFromBytes(byte[] data, int offset) {
		if (data.length - offset < 4)
			return null;

		// Both marks are the same byte twice, so they read alike in either byte order.
		short str = (short) ByteConverter.readInt(data, offset);
		offset += 2;

		int[] byteOrder = new int[1];
		boolean isOrderRecognized = checkByteOrder(str, true, byteOrder);

		if (!isOrderRecognized)
			return null;

		// 19789 is the "MM" (Motorola) byte order mark, 42 the TIFF magic number
		if ((byteOrder[0] == 19789 ? ByteCodec.readShort(data, offset)
				: (short) ByteConverter.readInt(data, offset)) != 42) {
			throw new StreamException(
					"The EXIF header is unknown. Probably it is not a EXIF data format.");
		}

		// Steps back to the mark so that reader position 0 is the header start, which matches
		// directory offsets measured from it.
		offset -= 2;
		BinaryReader reader;
		int actualExifSize = data.length - offset;
		if (byteOrder[0] == 19789)
			reader = new ArrayBinaryReader(data, offset, actualExifSize);
		else
			reader = new BinaryReader(data, offset, actualExifSize);
		return reader;
	}

	/**
	 * The first 4 bytes are read while holding the lock on str.getValue(). With
	 * errorOnUnknownFormat false, an unknown mark or magic number returns null instead of
	 * throwing.
	 */
	public static BinaryReader readTiffHeader(OffsetStream str, boolean errorOnUnknownFormat) {
		byte[] arr = new byte[4];
		synchronized (str.getValue()) {
			str.seek(0, 0);
			str.read(arr, 0, arr.length);
		}

		short shrt = (short) ByteConverter.readInt(arr, 0);

		int[] bOrder = new int[1];
		boolean isOrderRecognized = checkByteOrder(shrt, errorOnUnknownFormat, bOrder);
		if (!isOrderRecognized) {
			return null;
		}

		boolean isHeaderRecognized = true;
		if ((bOrder[0] == 19789 ? ByteCodec.readShort(arr, 2)
				: (short) ByteConverter.readInt(arr, 2)) != 42) {
			if (errorOnUnknownFormat) {
				throw new StreamException(
						"The tiff header is unknown. Probably it is not a tiff file format.");
			} else
				isHeaderRecognized = false;
		}
		if (isHeaderRecognized) {
			// Rewinds to the header so the decoder starts at the byte-order mark.
			synchronized (str.getValue()) {
				str.seek(0, 0);
				return PdfUtil.createDecoder(str, bOrder[0]);
			}
		}
		return null;
	}

	/**
	 * Scans from the last entry backwards and stops at the first match, so the last matching entry
	 * wins. The match must have count 1 or be a LongArrayValue, and its pointer must not exceed
	 * the reader length; otherwise the result is null.
	 */
	public static TiffField[] findDirectoryByTag(TiffField[] mainDirectory, BinaryReader reader,
			long filePosition, int tagId, PaintAttributes flags) {
		TiffField[] result = null;
		for (int i = mainDirectory.length - 1; i >= 0; i--) {
			if ((mainDirectory[i].getTag() & 0xFFFF) == (tagId & 0xFFFF)) {
				TiffField field = mainDirectory[i];
				if ((field.getCount() & 0xffffffffL) == 1L
						|| ObjectChecks.classOf(field) == TypeUtil.typeOf(LongArrayValue.class)) {
					long directoryPointer = TypeUtil.cast(field.getValue(), long[].class)[0] & 0xffffffffL;
					if (directoryPointer > reader.getLength())
						break;
					// Returning the same array lets callers recognise a self-pointer by identity,
					// without reading the directory again.
					if (directoryPointer == filePosition) {
						result = mainDirectory;
					} else {
						result = readDirectory(reader, flags, directoryPointer).entries;
					}
					break;
				} else
					break;
			}
		}
		return result;
	}

	/**
	 * Null flags mean any decode error propagates instead of truncating.
	 */
	public static TiffField[] readDirectoryArray(BinaryReader reader, long position) {
		return readDirectory(reader, null, position).entries;
	}

	/**
	 * The recognised mark is returned through the one-element array, which is set to 0 when the
	 * mark is unknown.
	 */
	public static boolean checkByteOrder(short byteOrder, boolean throwOnError, int[] resultByteOrder) {
		boolean result = true;
		// 18761 is "II" (Intel), 19789 is "MM" (Motorola)
		if (byteOrder == 18761) {
			resultByteOrder[0] = 18761;
		} else if (byteOrder == 19789) {
			resultByteOrder[0] = 19789;
		} else {
			resultByteOrder[0] = 0;
			result = false;
			if (throwOnError) {
				throw new StreamException(
						"The tiff header byte order is unknown. Probably it is not a tiff file format.");
			}
		}
		return result;
	}

	public static class DirectoryChain extends ValueBase<DirectoryChain> {

		public TiffField[] entries;
		long nextOffset;

		DirectoryChain() {
		}

		@Override
		public boolean equals(Object obj) {
			if (ObjectChecks.referenceEquals(null, obj)) {
				return false;
			}
			if (ObjectChecks.referenceEquals(this, obj)) {
				return true;
			}
			if (!(obj instanceof DirectoryChain))
				return false;
			DirectoryChain test = (DirectoryChain) obj;
			// Equal when entries and nextOffset match; hashCode keeps the inherited value.
			return ObjectChecks.isEqual(test.entries, entries) && test.nextOffset == nextOffset;
		}

		@Override
		public int hashCode() {
			return super.hashCode();
		}

		/**
		 * Shallow copy: the copy shares the same entries array.
		 */
		public DirectoryChain copy() {
			DirectoryChain ret = new DirectoryChain();
			copyTo(ret);
			return ret;
		}

		public void copyTo(DirectoryChain val) {
			val.entries = entries;
			val.nextOffset = nextOffset;
		}

		@Override
		public void accept(Object value) {
			// Copies this chain's state into the given value, which must be a DirectoryChain.
			copyTo((DirectoryChain) value);
		}

		@Override
		public Object get() {
			return copy();
		}

	}

	static final class DirectoryGroup {

		private TiffField[] gps;

		private TiffField[] exif;

		private TiffField[] interop;

		final boolean hasDirectories() {
			// True when any of the three slots has been set.
			return exif != null || interop != null || gps != null;
		}

		final TiffField[] getInterop() {
			return interop;
		}

		final void setExif(TiffField[] value) {
			exif = value;
		}

		final TiffField[] getExif() {
			return exif;
		}

		final void setGps(TiffField[] value) {
			gps = value;
		}

		final TiffField[] getGps() {
			return gps;
		}

		final void setInterop(TiffField[] value) {
			interop = value;
		}
	}
}
