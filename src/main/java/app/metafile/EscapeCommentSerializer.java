/*
 * Reads and writes a metafile record holding an embedded data block behind a fixed header. read
 * fills an ExtendedHeader, checks four header fields and the embedded size, stores the outcome in
 * its flag, and loads the payload only when every check passes. write emits the same fields in the
 * same order, taking the length and size from the buffer it holds.
 */
package app.metafile;

import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.codec.header.ExtendedHeader;
import app.codec.header.Header;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.net.log.Log2;
import lib.common.model.TimedValue;

/**
 * Comment which contains EMF.
 */
public class EscapeCommentSerializer
	extends RecordSerializer
{
	@Override
	public Header read(BinaryReader file, TimedValue argument)
	{
		ExtendedHeader cmt = new ExtendedHeader();

		cmt.setLength(file.readUInt16());
		cmt.setOffset(file.readInt32());
		cmt.setWidth(file.readInt32());
		cmt.setDepth(file.readInt32());
		cmt.setHeight(file.readUInt16());
		cmt.setLimit(file.readInt32());
		cmt.setCount(file.readInt32());
		cmt.setPriority(file.readInt32());
		cmt.setMode(file.readInt32());
		cmt.setStride(file.readInt32());

		//validate metadata
		String msg;

		// The checks run as an else-if chain, so only the first mismatching field is logged and
		// marks the header invalid.
		if (cmt.getOffset() != 0x43464D57)
		{
			msg = SystemStrings.concatAll("WmfEscapeEnhancedMetafile.CommentIdentifier = 0x",
				NumericStrings.formatIntDefault(cmt.getOffset(), "X4"), ", must be 0x",
				NumericStrings.formatIntDefault(0x43464D57, "X4"));

			Log2.info(msg);

			cmt.setFlag(false);
		}
		else if (cmt.getWidth() != 0x01)
		{
			msg = SystemStrings.concatAll("WmfEscapeEnhancedMetafile.CommentType = 0x",
				NumericStrings.formatIntDefault(cmt.getWidth(), "X4"), ", must be 0x",
				NumericStrings.formatIntDefault(0x01, "X4"));

			Log2.info(msg);

			cmt.setFlag(false);
		}
		else if (cmt.getDepth() != 0x00010000)
		{
			msg = SystemStrings.concatAll("WmfEscapeEnhancedMetafile.Version = 0x",
				NumericStrings.formatIntDefault(cmt.getDepth(), "X4"), ",  must be 0x",
				NumericStrings.formatIntDefault(0x00010000, "X4"));

			Log2.info(msg);

			cmt.setFlag(false);
		}
		else if (cmt.getLimit() != 0x00000000)
		{
			msg = SystemStrings.concatAll("WmfEscapeEnhancedMetafile.Flags = 0x",
				NumericStrings.formatIntDefault(cmt.getLimit(), "X4"), ",  must be 0x",
				NumericStrings.formatIntDefault(0x00000000, "X4"));

			Log2.info(msg);
			cmt.setFlag(false);
		}
		else
			cmt.setFlag(true);

		// The size limit is applied only after the four field checks pass; priority holds the
		// count of embedded bytes to read.
		boolean flag = cmt.isFlag();
        
		//check if metadata is correct
		if(flag)
		{
			//the embedded data may be at most 0x2000 bytes
			flag &= cmt.getPriority() <= 0x2000;
		}
		
		// When the flag ends false, no payload is read: the buffer stays unset and the reader
		// stops just after the fixed fields.
		cmt.setFlag(flag);
		
		//read the embedded data only if the metadata is correct
		if (cmt.isFlag())
			cmt.setBuffer(file.readBytes(cmt.getPriority()));

		return cmt;
	}

	@Override
	public void write(Header value, RecordWriter file)
	{
		ExtendedHeader cmt = TypeUtil.castOrNull(value, ExtendedHeader.class);

		if (cmt == null)
		{
			throw new ArgumentRangeException(SystemStrings.concatAll(
				ObjectChecks.classOf(this).getName(), " don't write object ",
				ObjectChecks.classOf(value).getName()));
		}

		int srcLen = (cmt.getBuffer() == null ? 0 : cmt.getBuffer().length);

		// 34 is the byte size of the fields after this one, eight 32-bit and one 16-bit, so a
		// 100-byte buffer gives 134.
		file.writeUInt16(34 + srcLen);
		file.writeInt32(cmt.getOffset());
		file.writeInt32(cmt.getWidth());
		file.writeInt32(cmt.getDepth());
		file.writeUInt16(cmt.getHeight());
		file.writeInt32(cmt.getLimit());
		file.writeInt32(cmt.getCount());
		// The real buffer length goes in the slot that read takes as priority, so the stored size
		// always matches the bytes that follow.
		file.writeInt32(srcLen);
		file.writeInt32(cmt.getMode());
		file.writeInt32(cmt.getStride());

		if (srcLen > 0)
			file.writeBytes(cmt.getBuffer());
	}
}
