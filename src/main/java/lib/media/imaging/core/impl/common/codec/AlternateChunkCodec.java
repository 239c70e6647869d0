package lib.media.imaging.core.impl.common.codec;

import app.errors.ResultError;
import app.exceptions.ArgumentNullException;
import app.io.streams.AsyncStream;
import app.stream.codec.ChunkCodec;
import lib.common.geometry.OffsetStream;

import java.io.ByteArrayOutputStream;

/// <summary>
/// The chunk codec of XMP application data: the packet is written as raw bytes, not as
/// sub-blocks, and is followed by the 257-byte magic trailer (0x01, 0xFF, 0xFE, ..., 0x00) and the
/// block terminator, so that readers walking the sub-block chain skip it.
/// </summary>
public final class AlternateChunkCodec implements ChunkCodec
{
    /// <summary>
    /// Magic trailer length plus the block terminator.
    /// </summary>
    private static final int TRAILER_LENGTH = 258;

    @Override
    public void write(byte[] data, AsyncStream stream)
    {
        if (data == null)
        {
            throw new ArgumentNullException("data");
        }
        else if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        stream.write(data, 0, data.length);
        stream.writeByte((byte) 1);
        for (int i = 255; i >= 0; i--)
        {
            stream.writeByte((byte) i);
        }
        stream.writeByte((byte) 0);
    }

    @Override
    public byte[] read(OffsetStream streamContainer)
    {
        if (streamContainer == null)
        {
            throw new ArgumentNullException("streamContainer");
        }

        AsyncStream stream = streamContainer.getStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int value;
        while ((value = stream.readByte()) != -1)
        {
            buffer.write(value);
            // The data ends where the trailer and the terminator end; only a zero byte can close it.
            if (value == 0 && buffer.size() >= TRAILER_LENGTH && endsWithTrailer(buffer.toByteArray()))
            {
                byte[] all = buffer.toByteArray();
                byte[] data = new byte[all.length - TRAILER_LENGTH];
                System.arraycopy(all, 0, data, 0, data.length);
                return data;
            }
        }

        throw new ResultError("Cannot load application data. The XMP magic trailer is missing.");
    }

    private static boolean endsWithTrailer(byte[] bytes)
    {
        int start = bytes.length - TRAILER_LENGTH;
        if ((bytes[start] & 0xFF) != 1 || bytes[bytes.length - 1] != 0)
        {
            return false;
        }
        for (int i = 0; i < 256; i++)
        {
            if ((bytes[start + 1 + i] & 0xFF) != 255 - i)
            {
                return false;
            }
        }
        return true;
    }
}
