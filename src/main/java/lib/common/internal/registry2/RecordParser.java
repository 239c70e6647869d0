/*
 * Reads the fixed 12-byte record header (a 16-bit id, 16-bit options, then two 32-bit values),
 * leaving body parsing to subclasses through readBody.
 */
package lib.common.internal.registry2;

import flags.FlagSet;
import app.io.streams.AsyncStream;
import lib.common.metafile.EmfPlusRecordHolder;
import app.dex.io.BinaryReader;
import app.layout.node.RecordBase;
import app.dex.util.access.TypeUtil;

public abstract class RecordParser {

	public static boolean parseRecord(RecordBase emfRecord, AsyncStream stream) {

		BinaryReader reader = new BinaryReader(stream);

		short sid = reader.readInt16();
		// The id is stored only if it is defined in the record-type flags, and the result reports
		// this. The remaining header fields are read regardless, so the stream always advances 12
		// bytes.
		boolean hasFlag = FlagSet.hasFlag(TypeUtil.typeOf(EmfPlusRecordHolder.class), sid);

		if (hasFlag) {
			emfRecord.setSid(sid);

		}
		emfRecord.setOptions(reader.readInt16());
		emfRecord.setSize(reader.readInt32());
		emfRecord.setLength(reader.readInt32());
		return hasFlag;
	}


	/**
	 * The one-element array lets an implementation replace the record it was given. The return
	 * value says whether a record was produced.
	 */
	public abstract boolean readBody(RecordBase[] refRecord, AsyncStream paramStream);
}
