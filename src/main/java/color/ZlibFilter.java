/*
 * Wraps a DeflateStream around an in-memory ByteBuffer2: without existing data it starts a new
 * stream for encode, otherwise it skips the given bytes' header so decode can inflate them.
 * getData closes the stream and returns the buffer.
 */
package color;

import app.io.streams.ByteBuffer2;
import app.color.stream.DeflateStream;
import lib.common.geometry.Size;
import app.exceptions.ManagedException;
import app.codec.rowdecoder.PsdIo;

public class ZlibFilter extends BaseFilter
{
	private ByteBuffer2 m_oBaseStream;
	private DeflateStream deflate;



	public ZlibFilter(byte[] existingData, Size input, int bytesPerPixel)
	{
		super(input.copy(), bytesPerPixel);

		if (existingData == null)
		{
			m_oBaseStream = new ByteBuffer2();

			// two-byte zlib header
			m_oBaseStream.writeByte((byte) 0x48);
			m_oBaseStream.writeByte((byte) 0x89);

			deflate = new DeflateStream(m_oBaseStream, 0, true);
		}
		else
		{
			m_oBaseStream = new ByteBuffer2(existingData);

			// skip the two-byte zlib header
			m_oBaseStream.readByte();
			m_oBaseStream.readByte();

			deflate = new DeflateStream(m_oBaseStream, 1, true);
		}
	}



	@Override
	public void encode(byte[] planarData)
	{
		deflate.write(planarData, 0, planarData .length);
	}

	@Override
	public void decode(byte[] encodedData)
	{
		// Expects exactly height * stride bytes, computed as a long and passed to
		// PsdIo.checkLength before narrowing to int; a read of any other length throws.
		long length = (long) getImageInfo().getHeight() * getStride();
		PsdIo.checkLength(length);
		if (deflate.read(encodedData, 0, (int) length) != length)
			throw new ManagedException("ZIP stream was not fully decompressed.");
	}

	@Override
	protected final boolean needsCopy(){return false;}
	@Override
	public byte[] getData()
	{
		deflate.close();
		// A length of 2 means only the header was written, which yields an empty array.
		return (m_oBaseStream.getLength() == 2) ? new byte[0] : m_oBaseStream.toByteArray();
	}
}
