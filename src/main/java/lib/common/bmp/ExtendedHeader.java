package lib.common.bmp;

import app.arrays.dynamic.ByteConverter;
import app.crypto.rounds.ChunkHandler;

public class ExtendedHeader extends ObjectHeader
{
	private int version;

	private int flags;

	private int count;

	private int extra52;

	private int extra56;

	private int extra96;

	private int extra100;

	private int extra104;

	private ChunkHandler keyLoader;

	/**
	 * Inherits ObjectHeader's defaults (offset 0x28, size 0x20, length 1); the fields declared
	 * here stay zero.
	 */
	ExtendedHeader()
	{
	}

	ExtendedHeader(byte[] header)
	{
		super(header);

		// Starts where ObjectHeader's timing fields end. Version, flags and count occupy bytes 40
		// to 51, hence the 52 check. extra52 takes bytes 52 to 55, hence 56.
		int off = 40;
		if (header.length >= 52)
		{
			version = ByteConverter.readIntAlias(header, off);
			off += 4;
			flags = ByteConverter.readIntAlias(header, off);
			off += 4;
			count = ByteConverter.readIntAlias(header, off);
			off += 4;
			if (header.length >= 56)
			{
				extra52 = ByteConverter.readIntAlias(header, off);
				off += 4;
				// extra56 takes bytes 56 to 59, bytes 60 to 95 are stepped over, and the last
				// three ints take bytes 96 to 107, so 108 bytes are required.
				if (header.length >= 108)
				{
					extra56 = ByteConverter.readIntAlias(header, off);
					off += 4;
					keyLoader = new ChunkHandler(header);
					// skip the 36 bytes taken by keyLoader
					off += 36;
					extra96 = ByteConverter.readIntAlias(header, off);
					off += 4;
					extra100 = ByteConverter.readIntAlias(header, off);
					off += 4;
					extra104 = ByteConverter.readIntAlias(header, off);
				}
			}
		}
	}

	/**
	 * Parses a byte array and returns ExtendedHeader object, representing it.
	 * 
	 * @param header byte array representing this header
	 * @return Header represented by byte array
	 */
	public static ExtendedHeader parse2(byte[] header)
	{
		return new ExtendedHeader(header);
	}

	/**
	 * Creates common {@link ExtendedHeader}
	 * 
	 * @return {@link ExtendedHeader}
	 */
	public static ExtendedHeader createEmpty()
	{
		return new ExtendedHeader();
	}

	/**
	 * @return Returns the {@link #version}.
	 */
	public final int getVersion()
	{
		return version;
	}

	/**
	 * @return Returns the {@link #flags}.
	 */
	public final int getFlags()
	{
		return flags;
	}

	/**
	 * @return Returns the {@link #count}.
	 */
	public final int getCount()
	{
		return count;
	}
}
