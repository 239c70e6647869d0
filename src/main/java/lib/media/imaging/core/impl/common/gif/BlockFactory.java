package lib.media.imaging.core.impl.common.gif;

import lib.media.imaging.core.impl.common.codec.AlternateChunkCodec;
import app.stream.codec.ChunkCodec;
import app.stream.codec.DefaultChunkCodec;

/// <summary>
/// A factory class for chunk codecs
/// </summary>
public final class BlockFactory
{
    /// <summary>
    /// Creates a chunk codec by type.
    /// </summary>
    /// <param name="chunkCodecType">Type of the chunk codec, where 0 - <see cref="DefaultChunkCodec"/>, 1 - <see cref="AlternateChunkCodec"/></param>
    /// <returns>A <see cref="ChunkCodec"/> instance, or null reference if chunk codec type could not be determined.</returns>
    public static ChunkCodec create(int chunkCodecType)
    {
        // Any type other than 0 or 1, including negative values, yields null instead of an
        // exception, so callers must check the result.
        switch (chunkCodecType)
        {
        case 1:
            return new AlternateChunkCodec();
        case 0:
            return new DefaultChunkCodec();
        }

        return null;
    }
}
