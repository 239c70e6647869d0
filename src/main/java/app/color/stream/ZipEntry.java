package app.color.stream;

import app.io.streams.ByteBuffer2;

/**
 * One file of a ZipArchive: its name and its uncompressed bytes.
 */
public class ZipEntry
{
	private final String name;

	private final byte[] data;

	ZipEntry(String name, byte[] data)
	{
		this.name = name;
		this.data = data;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The uncompressed size in bytes.
	 */
	public long getSize()
	{
		return data.length;
	}

	/**
	 * Writes the uncompressed bytes at the stream's position.
	 */
	public void writeTo(ByteBuffer2 stream)
	{
		stream.write(data, 0, data.length);
	}
}
