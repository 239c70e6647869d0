package lib.media.imaging.core.impl.common.gif;

import app.errors.ResultError;
import lib.common.geometry.IndexedPalette;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;
import app.exceptions.ArgumentNullException;
import app.exceptions.NotSupportedException;
import app.arrays.dynamic.Maths;
import app.io.streams.AsyncStream;

/**
 * The utilities for reading and writing data of GIF formatted streams.
 */
public final class GifStreamUtils
{
    /// <summary>
    /// Writes the sub-blocks to the specified stream.
    /// Each block is saved in sequences of 255 bytes in length, except for the last, which may be shorter.
    /// </summary>
    /// <param name="blockData">Raw block data.</param>
    /// <param name="streamWriter">The stream writer.</param>
    public static void writeSubBlocks(byte[] blockData, AsyncStream streamWriter)
    {
        // A null array is handled like an empty one: only the terminator byte is written.
        if (blockData != null)
        {
            int offset = 0;
            while (offset < blockData.length)
            {
                // A sub-block holds at most 255 bytes because its length must fit in one byte. For
                // example, 600 bytes are written as blocks of 255, 255 and 90.
                int curBlockLen = Maths.minInt(255, blockData.length - offset);
                // The cast keeps the low 8 bits, so a length of 255 is written as 0xFF even though
                // the Java byte is negative.
                streamWriter.writeByte((byte)curBlockLen);
                streamWriter.write(blockData, offset, curBlockLen);
                offset += curBlockLen;
            }
        }

        // The zero-length block ends the chain. It is always written, even for null or empty data.
        streamWriter.writeByte((byte)0);
    }

    /// <summary>
    /// Loads the color palette from the stream.
    /// </summary>
    /// <param name="stream">The stream to load color table from.</param>
    /// <param name="palSize">Size of the palette to load.</param>
    /// <returns>Color palette.</returns>
    /// <exception cref="ArgumentNullException">Is thrown when stream is null reference.</exception>
    /// <exception cref="NotSupportedException">Is thrown when palSize is less than or equal to zero.</exception>
    /// <exception cref="ResultError">Is thrown when the palette could not be read because there are not enough bytes in the stream.</exception>
    public static ShapePath readPalette(OffsetStream stream, int palSize)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        if (palSize <= 0)
        {
            throw new NotSupportedException("palSize");
        }

        int size = 3 * palSize;
        int[] pal = new int[palSize];
        byte[] buffer = new byte[size];

        // The whole table must come back from this one read call; any shorter result is rejected.
        if (size != stream.read(buffer))
        {
            throw new ResultError("Cannot load palette. Not enough bytes to read from the stream.");
        }

        // Parse the color table
        for (int i = 0; i < palSize; ++i)
        {
            int offset = 3 * i;
            int r, g, b;
            // Adding 256 and then masking turns the signed byte into 0..255.
            r = ((int)buffer[offset] + 256) & 0xFF;
            g = ((int)buffer[offset + 1] + 256) & 0xFF;
            b = ((int)buffer[offset + 2] + 256) & 0xFF;
            // Entries become opaque ARGB: the bytes 0x12 0x34 0x56 give 0xFF123456.
            pal[i] = 0xFF000000 | r << 16 | g << 8 | b;
        }

        return new IndexedPalette(pal);
    }

    /// <summary>
    /// Writes the color palette into the specified stream.
    /// </summary>
    /// <param name="stream">The stream writer to write palette to.</param>
    /// <param name="pal">The color palette.</param>
    /// <exception cref="ArgumentNullException">Is thrown when stream or pal are null references.</exception>
    public static void writePalette(OffsetStream stream, ShapePath pal)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        if (pal == null)
        {
            throw new ArgumentNullException("palette");
        }

        int i = 0;
        int[] values = pal.getTypes();
        // Alpha is dropped and each entry becomes three bytes in red, green, blue order, so
        // 0xFF123456 is written as 0x12 0x34 0x56. The entry count is written as it is, with no
        // padding.
        byte[] buffer = new byte[3 * values.length];
        for (int j = 0; j < values.length; ++j)
        {
            int value;
            value = values[j];
            buffer[i++] = (byte)(value >> 16);
            buffer[i++] = (byte)(value >> 8);
            buffer[i++] = (byte)(value);
        }

        stream.write(buffer);
    }

    /// <summary>
    /// Reads the sub-blocks from the specified stream and returns data as continuous array of bytes.
    /// </summary>
    /// <param name="streamReader">The stream reader.</param>
    /// <returns>Byte array of block sub-block data.</returns>
    /// <exception cref="ResultError">Is thrown when the stream does not contain enough number of readable bytes to load entire block sub-block data, or block terminator is missing. </exception>
    public static byte[] readSubBlocks(AsyncStream streamReader)
    {
        // origPos is where the second pass restarts, because the first pass moves the stream past
        // the whole chain.
        long origPos = streamReader.getPosition();
        int curBlockLen = streamReader.readByte();
        int offset = 0, windex = 0;
        byte[] data;

        // The first pass only measures. It sums the sub-block lengths and skips their data, so the
        // result array can be allocated once.
        while (curBlockLen != 0)
        {
            offset += curBlockLen;
            // Skip the sub-block data
            streamReader.seek(curBlockLen, 1);
            if ((curBlockLen = streamReader.readByte()) == -1)
            {
                return new byte[]{0};
            }
        }

        // If the first length byte is 0, data is empty and the terminator check below rereads that
        // same 0.
        data = new byte[offset];
        // Go back to the first sub-block
        streamReader.seek(origPos, 0);

        int dataLen;
        // The second pass copies each sub-block's data back to back and drops the length bytes.
        while (windex < data.length)
        {
            dataLen = streamReader.readByte();
            if (streamReader.read(data, windex, dataLen) != dataLen)
            {
                throw new ResultError("Cannot load application data. There is not enough bytes to read from stream.");
            }

            windex += dataLen;
        }

        if (streamReader.readByte() != 0)
        {
            throw new ResultError("Cannot load application data. The block terminator is expected after a sequence of data sub-blocks.");
        }

        return data;
    }

    public static byte[] readSubBlocksFrom(OffsetStream streamContainer)
    {
        return readSubBlocks(streamContainer.getStream());
    }

    public static byte[] readBytes(OffsetStream streamContainer, int bytesCount)
    {
        if (streamContainer == null)
        {
            throw new ArgumentNullException("streamContainer");
        }

        // A negative count makes the array allocation throw before anything is read.
        byte[] buffer = new byte[bytesCount];
        if (streamContainer.read(buffer) != bytesCount)
        {
            throw new ResultError("Cannot load data. There is not enough bytes to read from stream.");
        }

        return buffer;
    }
}
