/*
 * Parses a resource body made of an 8-byte header (version int, three boolean flags, a spare byte)
 * and a run of fixed 26-byte typed records, then writes it back out. The constructor keeps the
 * original bytes in raw. buildBytes re-encodes the current state in the same layout, so isModified
 * can compare it against raw, and refreshRaw can adopt it as the new baseline. getLength reports
 * raw's size, so it can lag the current entries until refreshRaw is called.
 */
package lib.common.resources;

import app.arrays.dynamic.Converter;
import app.buffer.view.ByteCodec;
import app.exceptions.ArgumentOutOfRangeException;
import app.mapping.GenericList;
import app.spline.Alignment;
import lib.common.geometry.OffsetStream;
import records.BezierKnotRecord;
import records.EmptyRecord;
import records.EndRecord;
import records.FlagRecord;
import records.LengthRecord;
import records.RawRecord;
import records.Record;
import psd.header.ImageResource;

public abstract class EntryListBox extends ImageResource {

	private byte[] raw;
	private boolean flagA, flagB, flagC;
	private int version;
	private GenericList<Record> entries;

	protected EntryListBox(byte[] resData) {
		super();
		raw = resData;
		version = ByteCodec.readInt(resData, 0);
		flagA = Converter.toBooleanFromByte(resData[4]);
		flagB = Converter.toBooleanFromByte(resData[5]);
		flagC = Converter.toBooleanFromByte(resData[6]);
		// 8-byte header followed by fixed-size 26-byte records
		int count = (resData.length - 8) / 26;
		entries = new GenericList<Record>(count);
		new EmptyRecord();
		byte[] temp;
		for (int i = 0; i < count; i++) {
			temp = new byte[26];
			System.arraycopy(resData, 8 + i * 26, temp, 0, 26);
			// The first two bytes of each record are its type code and choose the record class;
			// several codes share a class, and an unknown code aborts construction.
			entries.add(switch (ByteCodec.readShort(temp, 0)) {
				case 0, 3 -> new LengthRecord(temp);
				case 1, 2, 4, 5 -> new BezierKnotRecord(temp);
				case 6 -> new EndRecord();
				case 7 -> new RawRecord(temp);
				case 8 -> new FlagRecord(temp);
				default -> throw new ArgumentOutOfRangeException();
			});
		}
	}

	private byte[] buildBytes() {
		int count = entries.size();
		// an odd record count is padded with two extra bytes
		byte[] result = new byte[8 + 26 * count + ((count % 2 == 0) ? 0 : 2)];
		byte[] temp = ByteCodec.intToBytes(version);
		result[0] = temp[0];
		result[1] = temp[1];
		result[2] = temp[2];
		result[3] = temp[3];
		result[4] = Converter.toByteFromBoolean(flagA);
		result[5] = Converter.toByteFromBoolean(flagB);
		result[6] = Converter.toByteFromBoolean(flagC);
		// Byte 7 is not modelled by any field, so it is copied from the last raw snapshot to keep
		// it unchanged.
		result[7] = raw[7];
		for (int i = 0; i < count; i++) {
			temp = entries.get(i).toBytes();
			System.arraycopy(temp, 0, result, 8 + i * 26, 26);
		}
		return result;
	}

	@Override
	public final void writeBody(OffsetStream streamContainer, int context) {
		writeHeader(streamContainer);
		// The position is taken after the header so that padding is computed over the body alone.
		long position = streamContainer.getPosition();
		streamContainer.write(ByteCodec.intToBytes(version));
		// Unlike buildBytes, the stream form writes zero in byte 7 rather than the stored byte.
		streamContainer.write(new byte[] { Converter.toByteFromBoolean(flagA), Converter.toByteFromBoolean(flagB), Converter.toByteFromBoolean(flagC), 0 });
		Record[] entries2 = entries.toArray(new Record[0]);
		for (Record e : entries2) {
			streamContainer.write(e.toBytes());
		}
		Alignment.padTo4(streamContainer, position);
	}

	public final void refreshRaw() {
		raw = buildBytes();
	}

	@Override
	public final int getSignature() {
		return 0x3842494D;
	}

	public final Record[] getEntries() {
		return entries.toArray(new Record[0]);
	}

	public final boolean isModified() {
		// Any difference in length counts as a change, including a difference that comes only from
		// the odd-count padding.
		byte[] raw2 = buildBytes();
		if (raw.length == raw2.length) {
			for (int i = 0; i < raw2.length; i++) {
				if ((raw2[i] & 0xFF) != (raw[i] & 0xFF)) {
					return true;
				}
			}
			return false;
		} else return true;
	}

	@Override
	public final int getLength() {
		return raw.length;
	}

}
