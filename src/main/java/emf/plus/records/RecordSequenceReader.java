/*
 * Splits a block of a given byte length into records. For each record it reads the 12-byte header,
 * lets the codec for that type read the body, and then checks the bytes used against the size in
 * the header. The codec may swap in another record object or drop the record, and any unread bytes
 * at the end of a record are skipped.
 */
package emf.plus.records;

import app.mapping.GenericList;
import app.errors.TypeError;
import app.dex.patch.context.CropState;
import app.net.log.Log2;
import app.dex.io.BinaryReader;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.hw.registers.BaseRecord2;
import app.io.streams.AsyncStream;

public class RecordSequenceReader
{
	/**
	 * Passed unchanged to every codec's readState as its context.
	 */
	private final CropState parent;

	/**
	 * The stream underneath header, so its position shows how many bytes the header reader and the
	 * codec have used.
	 */
	private final AsyncStream stream;

	private final BinaryReader header;

	public RecordSequenceReader(CropState parent, BinaryReader reader)
	{
		this.parent = parent;
		this.stream = reader.getBaseStream();
		this.header = reader;
	}

	public BaseRecord2[] readRecords( int recordsSize)
	{
		// Anything shorter than one 12-byte header yields null and not an empty array.
		if (recordsSize < 12)
		return null;

		var recordsList = new GenericList<BaseRecord2>();
		int num = 0;
		do
		{
			BaseRecord2 record = new BaseRecord2();
			long position = this.stream.getPosition();

			RecordCodec.copyHeader(record, this.header);
			var codec = RecordRegistry.getCodec(record.getType());
			// the codec may replace the record through the array
			BaseRecord2[] holder = {record};
			// When readState returns false, the record is left out of the result but its bytes are
			// still counted and skipped.
			boolean flag = codec.readState(holder, this.header, this.parent);
			record = holder[0];
			if (flag)
			{
				recordsList.add(record);
			}
			// num1 includes the 12 header bytes, so a record whose size is below 12 always leads
			// to the throw further down.
			int num1 = (int)(this.stream.getPosition() - position);
			int size = record.getSize() - num1;
			// This check runs only after the codec has read the record.
			if (record.getSize() > recordsSize)
			{
				throw new TypeError("Record size exceeds the remaining records size.");
			}
			if (size > 0)
			{
				// skip the unread rest of the record
				this.stream.seek(size, 1);
				// Example: a 24-byte record from which the codec read 20 bytes leaves 4 to skip,
				// which is not logged. Five or more left over are logged.
				Log2.logIf(size > 4,
				           SystemStrings.formatString(SystemStrings.concat(ObjectChecks.classOf(this).getName(), " Too much left bytes. LeftBytes = {0}, Emf+ type = {1}, StreamPosition = {2}, RecordIndex = {3}"),
				                                      size,
				                                      record.getType(),
				                                      this.stream.getPosition(),
				                                      num));
			}
			else if (size < 0)
			{
				throw new TypeError("Was read more bytes than the record size.");
			}
			// Counts every record read, including dropped ones, so the logged index is the
			// position in the stream and not in the result.
			num++;
			// With 40 bytes and a 24-byte record, 16 remain, which is enough for another header,
			// so the loop goes on.
			recordsSize = recordsSize - record.getSize();
		} while (recordsSize >= 12);


		return recordsList.toArray(new BaseRecord2[0]);
	}
}
