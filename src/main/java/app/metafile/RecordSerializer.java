/*
 * Default record codec used when no specific serializer is registered: a 16-bit unsigned length,
 * then that many raw bytes, with write taking the length from the data array.
 */
package app.metafile;

import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.codec.header.Header;
import lib.common.model.TimedValue;

/**
 * Default parsing for records: a length followed by raw data.
 */
public class RecordSerializer
{
	public Header read(BinaryReader file, TimedValue argument)
	{
		Header resultObject = new Header();

		resultObject.setLength(file.readUInt16());
		resultObject.setData(file.readBytes(resultObject.getLength()));
		return resultObject;
	}

	public void write(Header value, RecordWriter file)
	{
		byte[] data = value.getData();
		file.writeUInt16(data.length);
		file.writeBytes(data);
	}
}
