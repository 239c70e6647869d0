package lib.common.bmp;

import app.arrays.dynamic.ByteConverter;
import app.bitstream2.StateSnapshot;
import color.icc.io.IntWriter;
import lib.common.geometry.OffsetStream;

/**
 * The layout is chosen by array length. 12 bytes holds only the base fields. 16 or more holds them
 * with 4-byte kind and index. 40 or more adds six timing fields.
 */
public class ObjectHeader extends BoxHeader
{
	private long duration;

	private long created;

	private int timescale;

	private int rate;

	private long mediaTime;

	private long duration2;

	private int[] values;

	/**
	 * A new header starts with offset 0x28 (40), size 0x20 (32) and length 1; every other field
	 * stays zero.
	 */
	ObjectHeader()
	{
		setOffset(0x28);
		setSize(0x20);
		setLength(1);
	}

	/**
	 * Arrays shorter than 12, or 13 to 15 bytes long, match neither branch and leave all fields at
	 * zero.
	 */
	ObjectHeader(byte[] header)
	{
		int off = 0;
		if (header.length == 12)
		{
			// The short form steps 4+2+2+2+2 = 12 bytes, which consumes the whole array.
			setOffset(ByteConverter.readUnsignedInt(header, off));
			off += 4;
			setKind(ByteConverter.readInt(header, off));
			off += 2;
			setIndex(ByteConverter.readInt(header, off));
			off += 2;
			setLength(ByteConverter.readUnsignedShort(header, off));
			off += 2;
			setSize(ByteConverter.readUnsignedShort(header, off));
		}
		else if (header.length > 12 && header.length >= 16)
		{
			// The long form steps 4+4+4+2+2 = 16 bytes before the optional timing fields, hence
			// the 16-byte minimum.
			setOffset(ByteConverter.readUnsignedInt(header, off));
			off += 4;
			setKind(ByteConverter.readIntAlias(header, off));
			off += 4;
			setIndex(ByteConverter.readIntAlias(header, off));
			off += 4;
			setLength(ByteConverter.readUnsignedShort(header, off));
			off += 2;
			setSize(ByteConverter.readUnsignedShort(header, off));
			off += 2;
			// Six 4-byte timing values fill bytes 16 to 39, so 40 bytes are needed.
			if (header.length >= 40)
			{
				duration = ByteConverter.readUnsignedInt(header, off);
				off += 4;
				created = ByteConverter.readUnsignedInt(header, off);
				off += 4;
				timescale = ByteConverter.readIntAlias(header, off);
				off += 4;
				rate = ByteConverter.readIntAlias(header, off);
				off += 4;
				mediaTime = ByteConverter.readUnsignedInt(header, off);
				off += 4;
				duration2 = ByteConverter.readUnsignedInt(header, off);
			}
		}
	}

	/**
	 * Writes the {@link ObjectHeader} object to a stream
	 * 
	 * @param os
	 * @param header
	 */
	public static void write(OffsetStream os, ObjectHeader header)
	{
		// Always writes the long layout with the timing fields, in the same order the long-form
		// constructor reads them, whatever form was parsed.
		IntWriter cos = new IntWriter(os);

		cos.writeUInt32(header.getOffset());
		cos.writeInt(header.getKind());
		cos.writeInt(header.getIndex());
		cos.writeShort(header.getLength());
		cos.writeShort(header.getSize());
		cos.writeUInt32(header.duration);
		cos.writeUInt32(header.created);
		cos.writeInt(header.timescale);
		cos.writeInt(header.rate);
		cos.writeUInt32(header.mediaTime);
		cos.writeUInt32(header.duration2);
	}

	/**
	 * Reads three values from the stream when {@link #duration} is 3 or 6 and adds the number of bytes read to the
	 * counter.
	 * 
	 * @param uuidHeader Header receiving the values
	 * @param in Counter of the bytes read
	 * @param result Stream to read from
	 */
	public static void readValues(ObjectHeader uuidHeader, StateSnapshot[] in,
			OffsetStream result)
	{
		long type, off;

		// The mask keeps only the low 32 bits, since a value from setDuration may be wider than a
		// parsed one.
		type = uuidHeader.duration & 0xFFFFFFFFL;
		// Type 3 reads 0xC (12) bytes and type 6 reads 0x10 (16). Any other value returns with
		// values and the counter unchanged.
		if (type == 0x3)
			off = 0xC;
		else if (type == 0x6)
			off = 0x10;
		else
			return;

		byte[] v = new byte[(int) off];
		int offset = 0;

		result.read(v, offset, v.length);
		// Only three 4-byte ints are decoded. For type 6 the last 4 of the 16 bytes leave the
		// stream but are not kept.
		uuidHeader.values = new int[3];

		uuidHeader.values[0] = ByteConverter.readIntAlias(v, offset);
		offset += 4;

		uuidHeader.values[1] = ByteConverter.readIntAlias(v, offset);
		offset += 4;

		uuidHeader.values[2] = ByteConverter.readIntAlias(v, offset);

		// The counter wraps modulo 2^32: for example, 0xFFFFFFFC plus 12 becomes 8.
		in[0].setLevel(in[0].getLevel() + v.length);
	}

	/**
	 * Parses a byte array and returns ObjectHeader object, representing it.
	 * 
	 * @param header byte array representing this header
	 * @return Header represented by byte array
	 */
	public static ObjectHeader parse(byte[] header)
	{
		return new ObjectHeader(header);
	}

	/**
	 * Creates common {@link ObjectHeader}
	 * 
	 * @return {@link ObjectHeader}
	 */
	public static ObjectHeader create()
	{
		return new ObjectHeader();
	}

	/**
	 * @param duration The {@link #duration} to set.
	 */
	public final void setDuration(long duration)
	{
		this.duration = duration;
	}

	/**
	 * @param timescale The {@link #timescale} to set.
	 */
	public final void setTimescale(int timescale)
	{
		this.timescale = timescale;
	}

	/**
	 * @return Returns the {@link #duration}.
	 */
	public final long getDuration()
	{
		return duration;
	}

	/**
	 * @return Returns the {@link #created}.
	 */
	public final long getCreated()
	{
		return created;
	}

	/**
	 * @return Returns the {@link #timescale}.
	 */
	public final int getTimescale()
	{
		return timescale;
	}

	/**
	 * @return Returns the {@link #duration2}.
	 */
	public final long getDuration2()
	{
		return duration2;
	}

	/**
	 * @return Returns the {@link #values}.
	 */
	public final int[] getValues()
	{
		return values;
	}

	/**
	 * @return Returns the {@link #mediaTime}.
	 */
	public final long getMediaTime()
	{
		return mediaTime;
	}

	/**
	 * @param created The {@link #created} to set.
	 */
	public final void setCreated(long created)
	{
		this.created = created;
	}

	/**
	 * @return Returns the {@link #rate}.
	 */
	public final int getRate()
	{
		return rate;
	}

	/**
	 * @param rate The {@link #rate} to set.
	 */
	public final void setRate(int rate)
	{
		this.rate = rate;
	}

	/**
	 * @param mediaTime The {@link #mediaTime} to set.
	 */
	public final void setMediaTime(long mediaTime)
	{
		this.mediaTime = mediaTime;
	}

	/**
	 * @param duration2 The {@link #duration2} to set.
	 */
	public final void setDuration2(long duration2)
	{
		this.duration2 = duration2;
	}

	// The bitmap header names of the base fields: the header size is the offset, width and height
	// are kind and index, planes and bit count are length and size, and the compression is the
	// duration.

	public final long getReserved()
	{
		return getOffset();
	}

	public final void setReserved(long value)
	{
		setOffset(value);
	}

	public final int getWidth()
	{
		return getKind();
	}

	public final void setWidth(int value)
	{
		setKind(value);
	}

	public final int getHeight()
	{
		return getIndex();
	}

	public final void setHeight(int value)
	{
		setIndex(value);
	}

	public final int getPlanes()
	{
		return getLength();
	}

	public final void setPlanes(int value)
	{
		setLength(value);
	}

	public final int getBitCount()
	{
		return getSize();
	}

	public final void setBitCount(int value)
	{
		setSize(value);
	}

	/**
	 * The header size, as the bitmap writer reads it.
	 */
	public final long getCheckSum()
	{
		return getOffset();
	}

	public final long getCompression()
	{
		return duration;
	}

	/**
	 * Same as {@link #readValues(ObjectHeader, StateSnapshot[], OffsetStream)}.
	 */
	public static void readBoxes(ObjectHeader header, StateSnapshot[] in, OffsetStream result)
	{
		readValues(header, in, result);
	}

	/**
	 * Same as {@link #write(OffsetStream, ObjectHeader)}.
	 */
	public static void writeTo(OffsetStream os, ObjectHeader header)
	{
		write(os, header);
	}
}
