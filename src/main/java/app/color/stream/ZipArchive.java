package app.color.stream;

import app.arrays.dynamic.AbstractVisitor;
import app.io.streams.AsyncStream;
import app.mapping.GenericList;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * A zip archive read whole from a stream: each entry is inflated when the archive is created.
 */
public class ZipArchive
{
	// a zip archive starts with a local file header, "PK\3\4"
	private static final int LOCAL_HEADER = 0x04034B50;

	private GenericList<ZipEntry> entries = new GenericList<ZipEntry>();

	/**
	 * The fan-out visitors the binders install, one per binder.
	 */
	AbstractVisitor lookupCheck, argumentCheck, headerCheck, childCheck;

	private ZipArchive()
	{
	}

	/**
	 * Tells whether the stream, read from its position, starts with a zip local file header.
	 * keepPosition puts the position back afterwards; otherwise it is left past the bytes read.
	 */
	public static boolean canOpen(AsyncStream stream, boolean keepPosition)
	{
		long position = stream.getPosition();
		byte[] signature = new byte[4];
		int count = 0;
		while (count < 4)
		{
			int read = stream.read(signature, count, 4 - count);
			if (read <= 0)
				break;
			count += read;
		}
		if (keepPosition)
			stream.setPosition(position);
		if (count < 4)
			return false;
		int value = (signature[0] & 0xFF) | (signature[1] & 0xFF) << 8 | (signature[2] & 0xFF) << 16
			| (signature[3] & 0xFF) << 24;
		return value == LOCAL_HEADER;
	}

	/**
	 * Reads every entry of the archive that starts at the stream's position.
	 */
	public static ZipArchive createElementOverridden(AsyncStream stream)
	{
		ZipArchive archive = new ZipArchive();
		InputStream input = stream.asInputStream();
		try
		{
			ZipInputStream zip = new ZipInputStream(input);
			byte[] buffer = new byte[8192];
			java.util.zip.ZipEntry next;
			while ((next = zip.getNextEntry()) != null)
			{
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				int read;
				while ((read = zip.read(buffer, 0, buffer.length)) > 0)
					data.write(buffer, 0, read);
				archive.entries.add6(new ZipEntry(next.getName(), data.toByteArray()));
			}
		}
		catch (IOException e)
		{
			throw new ColorException(e.getMessage(), e);
		}
		return archive;
	}

	public GenericList<ZipEntry> entries()
	{
		return entries;
	}

	/**
	 * The entry with exactly this name, or null.
	 */
	public ZipEntry findEntry(String name)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			ZipEntry entry = entries.get(i);
			if (entry.getName().equals(name))
				return entry;
		}
		return null;
	}

	public void dispose()
	{
		entries = new GenericList<ZipEntry>();
	}
}
