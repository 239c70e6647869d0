/*
 * Reads a Windows metafile from a stream: open stores the stream and parses the optional leading
 * headers and the fixed WMF header, and nextRecord then returns one parsed record per call until
 * the data ends. readHeaders sets bytesRemaining from the header's word counts, and nextRecord
 * draws it down by each record's header and payload so it can stop before reading past the
 * declared size. Records are built by mapping the 16-bit type code to a record object that parses
 * its own payload, with a ByteRecord for codes not listed. open must be called before nextRecord;
 * until then bytesRemaining is zero and nextRecord returns null.
 */
package wmf.reader.records;

import app.proto.message.PointRectBox;
import app.proto.message.OffsetSizeBox;
import app.proto.message.RectPairBox;
import app.proto.message.RectPairPlainBox;
import app.proto.message.RectPairMessage;
import ui.tag.record.ArcRecord2;
import ui.tag.record.PieRecord;
import ui.tag.record.EllipseRecord;
import ui.tag.record.PayloadRecord;
import ui.tag.record.PaintRegionRecord;
import ui.tag.record.FrameRegionRecord;
import ui.tag.record.NoOpRecord;
import ui.tag.record.MoveToRecord;
import ui.tag.record.MetafileImageRecord;
import ui.tag.record.RectRecord;
import ui.tag.record.ArcRecord;
import ui.tag.record.PolyPolygonRecord;
import ui.tag.record.PolygonRecord2;
import ui.tag.record.PolygonRecord;
import ui.tag.record.RectangleRecord;
import ui.tag.record.RoundRectRecord;
import ui.tag.record.BitmapRecord;
import lookup.exception.ChainedException;
import wmf.header.NullRecord;
import wmf.header.MetaHeader;
import wmf.header.PlaceableHeader;
import wmf.header.Wmf16MetaHeader;
import wmf.header.Wmf32MetaHeader;
import wmf.header.WmfHeader;
import app.imaging.core.internal.formats.common.blocks.ArgumentException;
import app.resource.blocks.ObjectDescriptorBlock;
import app.resource.blocks.RawByteBlock;
import app.imaging.core.internal.formats.common.blocks.HeaderInfo;
import app.resource.blocks.ColorBlock;
import app.imaging.core.internal.formats.common.blocks.BoolDecoder;
import app.resource.blocks.SharedByteBlock;
import app.imaging.core.internal.formats.common.blocks.BaseHeader;
import app.imaging.core.internal.formats.common.blocks.ClipSlotRecord;
import app.imaging.core.internal.formats.common.blocks.ObjectSlotRecord;
import app.imaging.lib.engine.core.internal.records.ByteRecord;
import app.codec.field.BaseField;
import app.font.ops.SetStrokeColorOp;
import app.font.ops.TranslateOp;
import app.font.ops.ScaleOp;
import app.font.ops.CurveToOp;
import app.font.ops.LineToOp;
import app.font.ops.MoveToOp;
import app.font.ops.SetFillColorOp;
import app.font.ops.FrameRecord;
import lib.common.internal.colormap.ByteCodec;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;

public final class WmfReader {

	/**
	 * Records queued to be returned before anything more is read from the stream; nextRecord takes
	 * them from the front, oldest first.
	 */
	private java.util.ArrayList pendingRecords = new java.util.ArrayList();

	/**
	 * Holds the 6-byte header of each record, a 4-byte size followed by a 2-byte type, reused on
	 * every nextRecord call.
	 */
	private byte[] localByteBuffer = new byte[6];

	/**
	 * Counts records parsed since open; it grows only after a record is read without error, so in
	 * an error message it is the zero-based index of the failing record.
	 */
	private int recordCount = 0;
	private MetaHeader metaHeader;

	/**
	 * Bytes of record data still expected, derived from the WMF header in readHeaders and reduced
	 * by 6 plus the payload length for each record read.
	 */
	private long bytesRemaining = 0;

	/**
	 * Stream given to open; every read goes to it directly with no buffering in this class.
	 */
	private java.io.InputStream inputStream = null;

	/**
	 * Replaced only by a placeable header whose bounds have nonzero width and height.
	 */
	private PlaceableHeader placeableHeader;
	private WmfHeader wmfHeader;

	/**
 * WmfReader public constructor, builds a new reader for Wmf images.
 */
	public WmfReader() {
		super();
	}

	/**
	 * Returns at least count bytes whose first bytes are the unread tail of buffer from offset,
	 * reading only the shortfall from the stream. Example: a 4-byte buffer, offset 0 and count 22
	 * copies 4 bytes and reads 18. If the tail already covers count, the whole tail is returned
	 * with no stream read, so the result may be longer than count.
	 */
	private byte[] readBytes(byte[] buffer, int offset, int count) throws java.io.IOException {
		byte[] result = null;

		if (buffer.length - offset < count) {
			// not enough buffered bytes, the rest is read from the stream
			result = new byte[count];

			int i = 0;
			int k = 0;
			int skip = buffer.length - offset;
			// An offset past the end of buffer stands for bytes already accounted for but never
			// buffered, so they are skipped in the stream first.
			if (skip < 0) {
				inputStream.skip(-skip);
			}
			for (i = offset; i < buffer.length; i++) {
				result[k++] = buffer[i];
			}

			readFully(result, k, count - k);

		} else {
			// the buffered bytes already cover the requested count
			result = new byte[buffer.length - offset];
			int i = 0;
			int k = 0;
			for (i = offset; i < buffer.length; i++) {
				result[k++] = buffer[i];
			}

			// Here count - k is zero or negative, so readFully reads nothing.
			readFully(result, k, count - k);
		}

		return result;
	}

	/**
	 * Reads exactly length bytes; a length of zero yields an empty array.
	 */
	private byte[] readPayload(int length) throws java.io.IOException {
		final int chunkSize = 8192;
		if (length <= chunkSize) {
			byte[] buffer = new byte[length];
			readFully(buffer, 0, length);
			return buffer;
		}

		// large records are read in chunks so memory only grows with the data actually present
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			// The read is capped by remaining so bytes of the next record are not consumed.
			int numRead = inputStream.read(chunk, 0, Math.min(chunk.length, remaining));
			if (numRead < 0) {
				throw new IOException("Unexpected end of file.");
			}
			out.write(chunk, 0, numRead);
			remaining -= numRead;
		}
		return out.toByteArray();
	}

	/**
	 * Fills buffer from offset until length bytes are in, looping because one read may return
	 * fewer; end of stream before that throws IOException.
	 */
	private void readFully(byte[] buffer, int offset, int length) throws java.io.IOException {
		int numRead = 0;
		int end = offset + length;

		while (offset < end) {
			numRead = inputStream.read(buffer, offset, end - offset);
			if (numRead < 0) {
				throw new IOException("Unexpected end of file.");
			}
			offset += numRead;
		}
	}

	/**
	 * Scans 4-byte keys: a placeable key reads a 22-byte placeable header, a key1 of 1 to 8 reads
	 * a meta header, and any other key ends the scan with those 4 bytes kept as the start of the
	 * 18-byte WMF header. pos carries over how much of the buffer each header used, so unused
	 * bytes are not read again.
	 */
	private void readHeaders() throws ChainedException {
		try {
			byte[] header = new byte[0];
			int pos = 0;

			while (true) {
				try {
					// On the first pass header is empty, so all 4 key bytes come from the stream;
					// later, bytes beyond pos are reused as the next key.
					header = readBytes(header, pos, 4);
				} catch (ChainedException ioe) {
					break;
				}

				try {
					short key1 = ByteCodec.readShort(header, 0);
					short key2 = ByteCodec.readShort(header, 2);

					// placeable header key
					if (key1 == -12841 && key2 == -25914) {
						// read the header
						header = readBytes(header, 0, 22);
						pos = 0;
						PlaceableHeader m_placeableHeader = new PlaceableHeader();
						pos += m_placeableHeader.read(header, pos);
						// A placeable header with zero width or height is parsed but discarded.
						if (m_placeableHeader.bounds.getWidth() != 0 && m_placeableHeader.bounds.getHeight() != 0) {
							placeableHeader = m_placeableHeader;
						}
					} else if (((key1 < 0) || (key1 > 2) || (key2 != 9)) && ((key1 > 0) && (key1 <= 8))) {

						MetaHeader m_metaHeader;
						// A key2 of zero selects the 16-byte 32-bit meta header; any other value
						// selects the 8-byte 16-bit one.
						if (key2 == 0) {
							// read the header
							header = readBytes(header, 0, 16);

							m_metaHeader = new Wmf32MetaHeader();
							pos = m_metaHeader.read(header, 0);
						} else {
							// read the header
							header = readBytes(header, 0, 8);

							m_metaHeader = new Wmf16MetaHeader();
							pos = m_metaHeader.read(header, 0);
						}

						metaHeader = m_metaHeader;
					} else {
						// there are no more headers
						pos = 0;
						// pos reset to 0 makes the WMF header read below begin with the 4 key
						// bytes just read.
						break;
					}
				} catch (ChainedException iai) {
					pos = 0;
					break;
				}
			}

			WmfHeader wmfHeader = new WmfHeader();

			// read the header(partial)
			header = readBytes(header, pos, 18);

			wmfHeader.read(header, 0);

			this.wmfHeader = wmfHeader;

			// sizes are counted in 16-bit words
			bytesRemaining = (this.wmfHeader.getFileSize() - this.wmfHeader.getHeaderSize());
			// Example: a file size of 100 words and a header size of 9 words leave 91 words,
			// shifted to 182 bytes.
			bytesRemaining <<= 1;

		} catch (IOException ioe) {
			// The IOException is wrapped so open reports failures as ChainedException.
			throw new ChainedException("IOException occured during metafile reading", ioe);
		}
	}

	/**
 * Used to get the next record to be drawn, or meta file directive.
 * The method blocks until the bytes of the record are read, the end of the stream is detected,
 * or an exception is thrown.
 * 
 * @return the next record, or null when the end of the metafile is reached.
 * 
 * @exception ChainedException
 *          if the next metafile Record cannot be read.
 */
	public final synchronized BaseField nextRecord() throws ChainedException {
		// Queued records are served first and change neither bytesRemaining nor recordCount.
		if (!(pendingRecords.isEmpty())) {
			// get the first record and remove it from the list
			BaseField first = (BaseField) pendingRecords.get(0);
			pendingRecords.remove(0);
			return first;
		}

		BaseField result = null;

		// With fewer than 6 declared bytes left no record header fits, so this check and the next
		// both end the metafile by returning null.
		if (bytesRemaining <= 3) {
			return null;
		}

		if (bytesRemaining < 6) {
			return null;
		}

		try {
			int numRead = 0;
			int off = 0;

			// Loops until the 6-byte buffer is full or the stream ends; once off reaches 6 a
			// zero-length read returns 0 and stops the loop, so off ends between 0 and 6.
			while ((numRead = inputStream.read(localByteBuffer, off, localByteBuffer.length - off)) > 0) {
				off += numRead;
			}

			BaseField record = null;

			// Charged before knowing whether all 6 bytes actually arrived.
			bytesRemaining -= 6;

			// Under 4 bytes is taken as a clean end of stream, while 4 or 5 bytes means a
			// truncated header and throws.
			if (off < 4) {
				return null;
			} else if (off == 6) {
				int recordSize = 0;
				short recordType = 0;

				recordSize = ByteCodec.readInt(localByteBuffer, 0);

				// Zero indicates the end of the WMF file
				if (recordSize == 0) {
					return null;
				}

				recordType = ByteCodec.readShort(localByteBuffer, 4);

				// the size is given in 16-bit words and includes the 6-byte record header
				long payloadSize = 2L * recordSize - 6;
				// Computed in long so a huge recordSize cannot overflow int; a recordSize of 1 or
				// 2, or a negative one, gives a negative payload and is rejected. Example:
				// recordSize 5 is 10 bytes, 4 of them payload.
				if (payloadSize < 0 || payloadSize > Integer.MAX_VALUE) {
					throw new ChainedException("File broken.");
				}
				byte[] buffer = readPayload((int) payloadSize);
				bytesRemaining -= buffer.length;

				// Each listed type code gets its own record object; 0x0626 and any code not listed
				// get a ByteRecord built with the type code.
				switch (recordType) {
				case 0x0000: {
					record = new NullRecord();
					break;
				}
				case 0x001E: {
					record = new SaveDcRecord();
					break;
				}
				case 0x0035: {
					record = new RealizePaletteRecord();
					break;
				}
				case 0x00F7: {
					record = new RawByteBlock();
					break;
				}
				case 0x0102: {
					record = new SetBkModeRecord();
					break;
				}
				case 0x0103: {
					record = new LineToOp();
					break;
				}
				case 0x0104: {
					record = new SetRop2Record();
					break;
				}
				case 0x0106: {
					record = new SetPolyFillModeRecord();
					break;
				}
				case 0x0107: {
					record = new SetStretchBltModeRecord();
					break;
				}
				case 0x0108: {
					record = new MoveToOp();
					break;
				}
				case 0x0127: {
					record = new RestoreDcRecord();
					break;
				}
				case 0x012A: {
					record = new NoOpRecord();
					break;
				}
				case 0x012B: {
					record = new MetafileImageRecord();
					break;
				}
				case 0x012C: {
					record = new ClipSlotRecord();
					break;
				}
				case 0x012D: {
					record = new ObjectSlotRecord();
					break;
				}
				case 0x012E: {
					record = new SetTextAlignRecord();
					break;
				}
				case 0x0142: {
					record = new BaseHeader();
					break;
				}
				case 0x01F0: {
					record = new SharedByteBlock();
					break;
				}
				case 0x01F9: {
					record = new HeaderInfo();
					break;
				}
				case 0x0201: {
					record = new SetBkColorRecord();
					break;
				}
				case 0x0209: {
					record = new SetFillColorOp();
					break;
				}
				case 0x020B: {
					record = new SetWindowOrgRecord();
					break;
				}
				case 0x020C: {
					record = new FrameRecord();
					break;
				}
				case 0x020D: {
					record = new SetViewportOrgRecord();
					break;
				}
				case 0x020E: {
					record = new SetViewportExtRecord();
					break;
				}
				case 0x020F: {
					record = new OffsetWindowOrgRecord();
					break;
				}
				case 0x0211: {
					record = new OffsetViewportOrgRecord();
					break;
				}
				case 0x0213: {
					record = new MoveToRecord();
					break;
				}
				case 0x0214: {
					record = new TranslateOp();
					break;
				}
				case 0x0220: {
					record = new ScaleOp();
					break;
				}
				case 0x0228: {
					record = new PaintRegionRecord();
					break;
				}
				case 0x02FA: {
					record = new ColorBlock();
					break;
				}
				case 0x02FB: {
					record = new ObjectDescriptorBlock();
					break;
				}
				case 0x02FC: {
					record = new ArgumentException();
					break;
				}
				case 0x0324: {
					record = new PolygonRecord2();
					break;
				}
				case 0x0325: {
					record = new PolygonRecord();
					break;
				}
				case 0x0410: {
					record = new CurveToOp();
					break;
				}
				case 0x0412: {
					record = new ScaleViewportExtRecord();
					break;
				}
				case 0x0415: {
					record = new ExcludeClipRectRecord();
					break;
				}
				case 0x0416: {
					record = new SetStrokeColorOp();
					break;
				}
				case 0x0418: {
					record = new EllipseRecord();
					break;
				}
				case 0x041B: {
					record = new RectangleRecord();
					break;
				}
				case 0x0429: {
					record = new FrameRegionRecord();
					break;
				}
				case 0x0521: {
					record = new BitmapRecord();
					break;
				}
				case 0x0538: {
					record = new PolyPolygonRecord();
					break;
				}
				case 0x061C: {
					record = new RoundRectRecord();
					break;
				}
				case 0x061D: {
					record = new RectRecord();
					break;
				}
				case 0x0626: {
					record = new ByteRecord(recordType);
					break;
				}
				case 0x06FF: {
					record = new BoolDecoder();
					break;
				}
				case 0x0817: {
					record = new ArcRecord2();
					break;
				}
				case 0x081A: {
					record = new ArcRecord();
					break;
				}
				case 0x0830: {
					record = new PieRecord();
					break;
				}
				case 0x0922: {
					record = new PointRectBox();
					break;
				}
				case 0x0940: {
					record = new OffsetSizeBox();
					break;
				}
				case 0x0A32: {
					record = new PayloadRecord();
					break;
				}
				case 0x0B23: {
					record = new RectPairPlainBox();
					break;
				}
				case 0x0B41: {
					record = new RectPairBox();
					break;
				}
				case 0x0F43: {
					record = new RectPairMessage();
					break;
				}
				default: {
					record = new ByteRecord(recordType);
					break;
				}
				}

				// The payload was read in full beforehand, so the stream already sits at the next
				// record header whatever readFrom consumes.
				record.readFrom(buffer, 0, buffer.length);
			} else {
				throw new ChainedException("Unexpected end of file.");
			}

			result = record;
			// Counted only after readFrom returns without error.
			recordCount += 1;
		} catch (IOException ioe) {
			// Each failure, including the File broken check above and out-of-range indexing inside
			// a record parser, is rethrown as a ChainedException naming the record index with the
			// original cause.
			throw new ChainedException("Error reading Wmf record number " + this.recordCount, ioe);
		} catch (ChainedException iai) {
			throw new ChainedException("Error reading Wmf record number " + this.recordCount, iai);
		} catch (IndexOutOfBoundsException ioutb) {
			throw new ChainedException("Error reading Wmf record number " + this.recordCount, ioutb);
		}

		return result;
	}

	/**
 * Indicates a WMF file to open and to prepare to read.
 * 
 * @param input  a java.io.InputStream, assumed to have the contents of a WMF file,
        to be used to read the metafile data
 * 
 * @exception ChainedException
 *          if there is an error reading the metafile
 */
	public final void open(InputStream input) throws ChainedException {
		if (input == null) {
			// A null stream fails with the unchecked InvalidParameterException, not
			// ChainedException.
			throw new InvalidParameterException("Stream cannot be null.");
		}

		inputStream = input;
		// The count restarts for each stream; bytesRemaining is replaced by readHeaders.
		recordCount = 0;

		readHeaders();
	}

	/**
 * Returns the PlaceableHeader for the WMF file being read.
 * 
 * @return the PlaceableHeader for the current WMF file being read
 */
	public final PlaceableHeader getPlaceableHeader() {
		// Null if no placeable header with nonzero size has been found.
		return placeableHeader;
	}

	/**
 * Returns the WmfHeader for the WMF file being read.
 * 
 * @return the WmfHeader for the current WMF file being read
 */
	public final WmfHeader getWmfHeader() {
		// Null until open has read the headers.
		return wmfHeader;
	}

}
