/*
 * Base type for every codec that RecordRegistry maps to a record type, with the shared header
 * reader that RecordSequenceReader calls before choosing a codec.
 */
package emf.plus.records;

import app.dex.patch.base.FilterBase;
import app.dex.patch.context.Counter;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.hw.registers.BaseRecord2;

public abstract class RecordCodec extends FilterBase<BaseRecord2>
{
	public static void copyHeader(BaseRecord2 record, BinaryReader header)
	{
		// Fields are read in the order ChunkCodec.writeRecord writes them, 12 bytes in total.
		record.setType(header.readInt16());
		record.setFlags(header.readInt16());
		record.setSize(header.readInt32());
		record.setOffset(header.readInt32());
	}

	@Override
	public void applyState(BaseRecord2 state, BinaryWriter header, Counter counter)
	{
		counter.count = 2;
	}
}
