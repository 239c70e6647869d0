package app.cache.session;

import app.net.session.DataStream;

/**
 * In-memory stream for building and reading TLS records, with the length as size.
 */
public class TlsDataStream extends DataStream
{
	public TlsDataStream()
	{
		super();
	}

	public TlsDataStream(byte[] data)
	{
		super(data);
	}

	public long size()
	{
		return getLength();
	}

	public void writeByte2(byte value)
	{
		writeByte3(value);
	}

	/**
	 * Writes the low byte of the value.
	 */
	public void writeByte2(int value)
	{
		writeByte3((byte) value);
	}

	/**
	 * Writes the low 16 bits of the value, high byte first.
	 */
	public void writeShort(int value)
	{
		writeShort((short) value);
	}
}
