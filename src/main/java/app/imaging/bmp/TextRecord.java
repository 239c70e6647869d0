package app.imaging.bmp;

import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import app.imaging.gdi.TextOutFlags;
import java.awt.Point;
import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Text output record: position, optional clip rectangle, encoded text padded to an even byte
 * count, then optional 16-bit indices.
 */
public final class TextRecord extends RecordBase
{
	//~ Constructors -----------------------------------------------------------

	/**
	 * Method TextRecord.
	 *
	 * @param text     String
	 * @param charset  Charset
	 * @param position Point
	 */
	public TextRecord(String text, Charset charset, Point position)
	{
		// data holds the encoded bytes, so its length can differ from text.length() in multi-byte
		// charsets.
		ByteBuffer buf = charset.encode(text);
		data = new byte[buf.remaining()];
		buf.get(data);

		this.position = position;
		this.text = text;
	}

	/**
	 * Method TextRecord.
	 *
	 * @param  text        String
	 * @param  charset     Charset
	 * @param  clipping    Rectangle
	 */
	public TextRecord(String text, Charset charset, Rectangle clipping)
	{
		this(text, charset, clipping, null);
	}

	/**
	 * Method TextRecord.
	 *
	 * @param text     String
	 * @param charset  Charset
	 * @param clipping Rectangle
	 * @param indices  int[]
	 */
	public TextRecord(
		String text, Charset charset, Rectangle clipping, int[] indices)
	{
		ByteBuffer buf = charset.encode(text);
		data = new byte[buf.remaining()];
		buf.get(data);

		position = clipping.getLocation();
		bounds = clipping;
		flags = TextOutFlags.ETO_CLIPPED;

		this.text = text;

		if(indices != null)
		{
			// Indices are kept only when their count equals the char count; otherwise they are
			// dropped without error.
			if(text.toCharArray().length == indices.length)
			{
				this.indices = indices.clone();
			}
		}
	}

	/**
	 * Creates a new TextRecord object.
	 */
	public TextRecord()
	{
	}

	//~ Methods ----------------------------------------------------------------

	/**
	 * Method parse.
	 *
	 * @param  data  byte[]
	 * @param  start int
	 * @param  max   int
	 * @return int
	 */
	public final int parse(byte[] data, int start, int max)
	   throws ChainedException
	{
		int idx = start;
		// y is stored before x, each as a 16-bit value.
		position = new Point(
			  ByteCodec.readShort(data, idx + 2), ByteCodec.readShort(data, idx));
		idx += 4;

		int numChars = ByteCodec.readShort(data, idx);
		idx += 2;

		// Only the clipped or opaque bit adds an 8-byte rectangle after the flags.
		short textFlags = (short) (flags = ByteCodec.readShort(data, idx));
		idx += 2;

		if((textFlags & (TextOutFlags.ETO_CLIPPED | TextOutFlags.ETO_OPAQUE)) != 0)
		{
			bounds = ByteCodec.readRectangleShort(data, idx);
			idx += 8;
		}

		this.data = copyBytes(data, idx, numChars);

		// Skips the text rounded up to an even count; five bytes advance six.
		idx += ((numChars + 1) / 2) << 1;

		if(idx < (max - 1))
		{
			// The count is capped by numChars and by the whole 16-bit values left before max;
			// seven bytes left allow three.
			indices = new int[Math.min(numChars, (max - idx) / 2)];

			for(int i = 0; i < indices.length; i++)
			{
				indices[i] = ByteCodec.readShort(data, idx);
				idx += 2;
			}
		}

		// Returns bytes consumed from start, whereas write returns the end offset.
		return idx - start;
	}

	/**
	 * Method size.
	 *
	 * @return int
	 */
	public final int size()
	{
		int size = 0;
		// Must match the layout that write produces and parse reads.
		size += 8; //~ position, data length and text options.
		size += ((flags & (TextOutFlags.ETO_CLIPPED | TextOutFlags.ETO_OPAQUE)) != 0) ? 8 : 0;
		size += ByteCodec.alignEven(data.length);
		size += ((indices != null) ? (indices.length << 1) : 0);

		return size;
	}

	/**
	 * Method write.
	 *
	 * @param  data byte[]
	 * @param  idx  int
	 * @return int
	 */
	public final int write(byte[] data, int idx)
	{
		ByteCodec.writeShort(data, idx, (short) position.y);
		idx += 2;
		ByteCodec.writeShort(data, idx, (short) position.x);
		idx += 2;
		// The length field is the encoded byte count, not the character count.
		ByteCodec.writeShort(data, idx, (short) this.data.length);
		idx += 2;
		ByteCodec.writeShort(data, idx, (short) flags);
		idx += 2;

		if((flags & (TextOutFlags.ETO_CLIPPED | TextOutFlags.ETO_OPAQUE)) != 0)
		{
			ByteCodec.writeRectangleShort(data, idx, bounds);
			idx += 8;
		}

		System.arraycopy(this.data, 0, data, idx, this.data.length);
		idx += ByteCodec.alignEven(this.data.length);

		if(indices != null)
		{
			for(int i = 0; i < indices.length; i++)
			{
				ByteCodec.writeShort(data, idx, (short) indices[i]);
				idx += 2;
			}
		}

		return idx;
	}
}
