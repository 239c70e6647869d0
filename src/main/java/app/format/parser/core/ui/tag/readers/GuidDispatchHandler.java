/*
 * Parses a record holding a GUID, a signed byte count and that many payload bytes. It decodes the
 * payload with the reader picked by looking up the GUID's string form in guidTable. The payload is
 * read through its own buffer, so the outer stream moves by exactly the count, whatever the chosen
 * reader consumes. The decoded Component is stored as the record's lookup, and the record replaces
 * ref[0].
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.crypto.model.Component;
import font.error.FontException;
import app.dex.io.BinaryReader;
import uuid.Uuid;
import app.codec.factory.ColorTableReader;
import app.codec.factory.FlagReader;
import app.codec.factory.FontFile;
import app.codec.factory.GlyphFactory;
import app.codec.factory.HeaderFactory;
import app.codec.factory.ObjectHeaderReader;
import app.codec.factory.ObjectListReader;
import app.codec.factory.Pivot;
import app.codec.factory.ProtocolContextFactory;
import app.codec.factory.RowInfo;
import app.codec.factory.SizeReader;
import app.layout.node.DataRecord;
import app.layout.node.RecordBase;
import app.dex.util.access.StringIndex;
import lib.common.internal.registry2.RecordParser;
import app.arrays.dynamic.SystemStrings;

/**
 * Handles records carrying known {@link Uuid} payloads.
 */
public class GuidDispatchHandler extends RecordParser {
	/**
	 * The known object guids; the index of a guid selects the reader used
	 * for its data.
	 */
	private static final StringIndex guidTable = new StringIndex(
			"{633C80A4-1843-482B-9EF2-BE2834C5FDD4}", // Flags
			"{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}", // Pivot
			"{537E597D-251E-48DA-9664-29CA496B70F8}", // Glyph
			"{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}", // Border
			"{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}", // ColorTable
			"{718F2615-7933-40E3-A511-5F68FE14DD74}", // Pen
			"{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}", // Size
			"{99C354EC-2A31-4F3A-8C34-17A803B33A25}", // Object Header
			"{74D29D05-69A4-4266-9549-3CC52836B632}", // Object List
			"{63CBF3EE-C526-402C-8F71-62C540BF5142}", // Header
			"{1077AF00-2848-4441-9489-44AD4C2D7A2C}");// Marker

	/**
	 * Converts the raw guid payload into its typed {@link Component}.
	 */
	@Override
	public boolean readBody(RecordBase[] ref, AsyncStream stream) {
		RecordBase oBase = ref[0];
		DataRecord oRet = new DataRecord(oBase);
		BinaryReader reader = new BinaryReader(stream);
		// The GUID is read as a 32-bit int, two 16-bit values and one 64-bit value, 16 bytes in
		// all.
		int timeLow = reader.readInt32();
		short timeMid = reader.readInt16();
		short timeHi = reader.readInt16();
		long clockSeq = reader.readUInt64();
		oRet.setText(new Uuid(timeLow, timeMid, timeHi, clockSeq));
		oRet.setCount(reader.readInt32());
		// A negative count is rejected before any payload bytes are read; a count of zero gives an
		// empty payload.
		if (oRet.getCount() < 0) {
			throw new FontException(SystemStrings.concatObjects(
					"Invalid ObjectGuid data size: ", oRet.getCount()));
		}
		oRet.setData(reader.readBytes(oRet.getCount()));
		Component c = null;
		ByteBuffer2 stream2 = new ByteBuffer2(oRet.getData());
		BinaryReader reader2 = new BinaryReader(stream2);
		try {
			// indexOf matches the exact text returned by toString, so that text must be spelled
			// the same as the table entry. Positions 0 to 10 follow the table order, and any other
			// result falls to default and throws.
			switch (guidTable.indexOf(oRet.getText().toString())) {
				case 0: // Flags
					c = FlagReader.readFlags(reader2);
					break;
				case 1: // Pivot
					c = Pivot.read(reader2);
					break;
				case 2: // Glyph
					c = GlyphFactory.read(reader2);
					break;
				case 3: // Border
					c = ProtocolContextFactory.read(reader2);
					break;
				case 4: // Color Table
					c = ColorTableReader.readColorTable(reader2);
					break;
				case 5: // Pen
					c = RowInfo.read(reader2);
					break;
				case 6: // Size
					c = SizeReader.readSize(reader2);
					break;
				case 7: // Object Header
					c = ObjectHeaderReader.readHeader(reader2);
					break;
				case 8: // Object List
					c = ObjectListReader.readObjectList(reader2);
					break;
				case 9: // Header
					c = HeaderFactory.createHeader(reader2);
					break;
				case 10: // Marker
					c = FontFile.read(reader2);
					break;
				default: {
					String gid = SystemStrings.concatObjects(
							"Unknown ObjectGuid: ", oRet.getText());
					throw new FontException(gid);
				}
			}
		} finally {
			// Runs on both the normal exit and the unknown-guid exception.
			reader2.dispose();
		}
		oRet.setLookup(c);
		// ref[0] is replaced only once decoding succeeds; if anything above throws, the caller's
		// slot still holds the base record.
		ref[0] = oRet;
		return true;
	}

}
