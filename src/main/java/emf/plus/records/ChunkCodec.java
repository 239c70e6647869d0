/*
 * Writes records back out as a 12-byte header per record: a 2-byte type, 2-byte flags, 4-byte size
 * and 4-byte offset, the same order that RecordCodec.copyHeader reads. writeAll picks each
 * record's codec from RecordRegistry by type and passes it to the inherited write, and
 * setRecordSize then fills in the record's size and offset from the byte count.
 */
package emf.plus.records;

import app.dex.patch.context.Counter;
import app.dex.patch.context.Sized;
import app.dex.io.BinaryWriter;
import app.bytecode.frames.RecordWriter;
import app.hw.registers.BaseRecord2;

public class ChunkCodec extends RecordWriter
{
	public ChunkCodec(BinaryWriter buffer, Counter offset)
	{
		super(buffer, offset);
	}

	@Override
	protected final void writeRecord(BinaryWriter header, Sized state)
	{
		// The cast requires every state passed in to be a BaseRecord2.
		var record = (BaseRecord2)state;
		header.writeShort(record.getType());
		header.writeShort(record.getFlags());
		header.writeInt32(record.getSize());
		header.writeInt32(record.getOffset());
	}

	@Override
	public int getRecordSize()
	{
		return 12;
	}

	@Override
	protected final void setRecordSize(Sized chunk, int writtenBytes)
	{
		BaseRecord2 record = (BaseRecord2)chunk;
		// Size counts the header plus the body: with a 30-byte body, size becomes 12 + 30 = 42 and
		// offset becomes 30.
		record.setSize(getRecordSize() + writtenBytes);
		record.setOffset(writtenBytes);
	}

	public void writeAll(BaseRecord2[] records)
	{
		for (int i = 0;
		     i < records.length;
		     i++)
		{
			BaseRecord2 record = records[i];
			write(RecordRegistry.getCodec(record.getType()),
			      record);
		}
	}
}
