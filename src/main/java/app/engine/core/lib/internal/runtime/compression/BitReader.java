/*
 * Reads bit fields least-significant bit first from a byte source. One byte at a time is held in
 * bitBuffer, and bitCount counts its consumed bits, where -1 means no byte is loaded. read drops
 * any partly used byte so that byte-aligned reads can follow bit reads.
 */
package app.engine.core.lib.internal.runtime.compression;

import lib.common.geometry.OffsetStream;
import io.EndOfStreamException;

public class BitReader
{
    private final OffsetStream input;
    private int bitBuffer;
    private int bitCount;
    /**
     * Entry k-1 masks the low k bits, and -1 stands for 0xFF.
     */
    public static final byte[] BIT_MASKS = new byte[]{1, 3, 7, 15, 31, 63, 127, -1};

    public BitReader(OffsetStream input)
    {
        this.input = input;
        this.bitCount = -1;
    }

    public void reset()
    {
        this.bitCount = -1;
    }

    // 按低位在前的顺序读取指定数量的位
    public int readBits(int count)
    {
        int result = 0;

        int shift;
        int chunk;
        for(shift = 0; count > 0; count -= chunk)
        {
            if(this.bitCount < 0 || 8 <= this.bitCount)
            {
                this.bitBuffer = this.input.getFormat();
                this.bitCount = 0;
                if(this.bitBuffer == -1)
                {
                    throw new EndOfStreamException();
                }
            }

            // Example: with byte 0xB5 and 3 bits already taken, a request for 7 bits takes the 5
            // remaining bits here. The other 2 come from the next byte, shifted up by 5.
            if(this.bitCount + count - 8 > 0)
            {
                chunk = 8 - this.bitCount;
            }
            else
            {
                chunk = count;
            }

            result |= (this.bitBuffer & 255 & BIT_MASKS[chunk - 1]) << shift;
            shift += chunk;
            this.bitCount += chunk;
            // When all 8 bits are used, no shift is needed, because the next pass reloads
            // bitBuffer.
            if(this.bitCount < 8)
            {
                this.bitBuffer >>= chunk;
            }
        }

        return result;
    }

    public int read(byte[] buffer, int offset, int length)
    {
        this.reset();
        return this.input.read(buffer, offset, length);
    }
}
