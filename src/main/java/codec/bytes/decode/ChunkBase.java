package codec.bytes.decode;

import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import io.IOException2;

/**
 * Stream decoding chunks that are range coded, rank (move-to-front)
 * coded and Burrows-Wheeler transformed.
 */
public final class ChunkBase extends ByteBuffer2
{
    private final static byte [] identityTable;

    /**
     * Adaptive bits: 0-2 hold the rank-0 flags per context, 3-5 the rank-1 flags, and 6-259 the
     * class selectors and their bit trees; indexes 260-299 are never used.
     */
    private final ValueHolder<Byte>[] probs    = new ValueHolder[0x12C];
    private int   bufferCapacity         = 0;
    private int   readPos        = 0;
    private byte  [] buffer             = null;

    private boolean eof                  = false;
    /**
     * Bytes of the current decoded chunk not yet returned to the caller.
     */
    private int     remaining            = 0;
    // Range decoder
    private BitPackingWriter rangeDecoder = null;
    // Input stream for the decoder
    private AsyncStream    input       = null;


    // Initialize identity table, used to seed the rank dictionary
    static
    {
        identityTable = new byte[0x100];
        for ( int i = 0; i < 0x100; ++i )
            identityTable[i] = (byte) i;
    }


    public ChunkBase(AsyncStream pStream) {
        open(pStream);
    }


    // Decodes a pNbBits-wide value using the probability tree
    // starting at index pBase.
    private int decodeBits(int pBase, int pNbBits) {
        // Base counter for bits decoding
        int bitsCounter = 1;
        // Max bits to be decoded
        int maxBits = 1 << pNbBits;
        // The tree node for bitsCounter is probs[pBase + bitsCounter - 1], so an n-bit tree uses
        // 2^n - 1 entries from pBase, e.g. pBase 9 with 2 bits uses probs[9..11].
        int baseCounter = pBase - 1;
        // Decode each bit with current probabilities
        while (bitsCounter < maxBits) {
            int bitMask = this.rangeDecoder.decodeBit(this.probs[bitsCounter + baseCounter]);
            bitsCounter = bitsCounter << 1 | bitMask;
        }
        // Strip the leading marker bit
        return bitsCounter - maxBits;
    }


    @Override
    public final void flush()
    {
        // Discards the rest of the current chunk while keeping eof and the probabilities, so the
        // next read decodes a new chunk from the input.
        this.readPos = 0;
        this.remaining = 0;
    }


    @Override
    public final int readByte()
    {
        final byte [] buffer = new byte[1];
        // read(byte[], int, int) returns 0, not -1, at end of stream, so the loop exits and -1 is
        // returned.
        while (read(buffer, 0, 1) == 1)
        {
            // Mask on last byte to be sure
            // we don't get fooled by a two's complement
            // or an unintended sign extension
            return buffer[0] & 0xFF;
        }

        return -1;
    }


    @Override
    public final int read(byte[] output, int offset, int length)
    {
        // Reached end of file -> stop;
        if (this.eof)
            return 0;

        int totalSinks = 0;

        while (length > 0 && !this.eof)
        {
            if (this.remaining == 0)
            {
                int dataState;
                // Rank of the currently decoded symbol
                int memory = 1;

                this.readPos = 0;
                // Starts from a marker bit; 24 direct bits are shifted in until it reaches
                // 0x1000000, and subtracting the marker leaves a size from 0 to 0xFFFFFF.
                int chunkSize = 1;
                // Decode chunk size
                while (chunkSize < 0x1000000)
                {
                    int bit = this.rangeDecoder.decodeDirectBit();
                    chunkSize = chunkSize << 1 | bit;
                }

                this.remaining = (chunkSize -= 0x1000000);

                // A chunk size of zero marks the end of the stream.
                if (chunkSize != 0)
                {
                    // Sizes above 0x400000 are rejected, which also keeps occurrence indexes
                    // within the 24 bits packed during the transform below.
                    if (chunkSize > 0x400000)
                    {
                        throw new IOException2("ByteStream.corrupt");
                    }

                    // Check if current buffer need to be reallocated
                    int capacity = this.bufferCapacity;
                    // The buffer only grows; a smaller chunk reuses the larger array.
                    if (capacity < chunkSize)
                    {
                        this.bufferCapacity = chunkSize;
                        this.buffer = new byte[chunkSize];
                    }
                    else if (this.buffer == null)
                    {
                        this.buffer = new byte[capacity];
                    }

                    // Adaptation speed of the rank frequencies
                    int adaptShift = 0;
                    // With no flag the shift stays 0 and dist doubles per symbol; shift 1 grows it
                    // by half and shift 2 by a quarter.
                    if (this.rangeDecoder.decodeDirectBit() != 0)
                    {
                        adaptShift = this.rangeDecoder.decodeDirectBit() != 0 ? 2 : 1;
                    }

                    // Each chunk starts from a fresh identity dictionary; the static table itself
                    // is never modified.
                    byte[] dictionary = ChunkBase.identityTable.clone();
                    // Weights of the four front dictionary slots; ranks 4 and above carry no
                    // weight.
                    int[] distances = new int[4];

                    // Position of the end-of-block marker
                    int horrorVacui = -1;
                    int cnt = 0;
                    int dist = 4;
                    // Rank of the previously decoded symbol
                    int filePos = 3;

                    while ( cnt < this.remaining )
                    {
                        // The context for the rank-0 flag is the previous rank clamped to 2: rank
                        // 0, rank 1, or anything else.
                        if (2 <= filePos)
                            filePos = 2;

                        decode:
                        {
                            if (this.rangeDecoder.decodeBit(this.probs[filePos + 0]) != 0)
                            {
                                this.buffer[cnt] = dictionary[0];
                                memory = 0;
                            }
                            else
                            {
                                filePos += 3;
                                if (this.rangeDecoder.decodeBit(this.probs[filePos]) != 0)
                                {
                                    // This branch leaves memory at 1, relying on the reset at the
                                    // end of every iteration.
                                    this.buffer[cnt] = dictionary[1];
                                }
                                else if (this.rangeDecoder.decodeBit(this.probs[6]) != 0)
                                {
                                    // Each class is a selector bit followed by a bit tree: ranks
                                    // 2-3, 4-7, 8-15 and so on, up to 128-255 for the last class.
                                    memory = decodeBits(7, 1) + 2;
                                    this.buffer[cnt] = dictionary[memory];
                                }
                                else if (this.rangeDecoder.decodeBit(this.probs[8]) != 0)
                                {
                                    memory = decodeBits(9, 2) + 4;
                                    this.buffer[cnt] = dictionary[memory];
                                }
                                else if (this.rangeDecoder.decodeBit(this.probs[12]) != 0)
                                {
                                    memory = decodeBits(13, 3) + 8;
                                    this.buffer[cnt] = dictionary[memory];
                                }
                                else if (this.rangeDecoder.decodeBit(this.probs[20]) != 0)
                                {
                                    memory = decodeBits(21, 4) + 16;
                                    this.buffer[cnt] = dictionary[memory];
                                }
                                else if (this.rangeDecoder.decodeBit(this.probs[36]) != 0)
                                {
                                    memory = decodeBits(37, 5) + 32;
                                    this.buffer[cnt] = dictionary[memory];
                                }
                                else if (this.rangeDecoder.decodeBit(this.probs[68]) != 0)
                                {
                                    memory = decodeBits(69, 6) + 64;
                                    this.buffer[cnt] = dictionary[memory];
                                }
                                else if (this.rangeDecoder.decodeBit(this.probs[132]) != 0)
                                {
                                    memory = decodeBits(133, 7) + 128;
                                    this.buffer[cnt] = dictionary[memory];
                                }
                                else
                                {
                                    // End-of-block marker; the dictionary is left untouched
                                    this.buffer[cnt] = 0;
                                    horrorVacui = cnt;
                                    memory = 256;
                                    // Skips the dictionary update; memory 256 becomes context 2
                                    // after clamping on the next symbol.
                                    break decode;
                                }
                            }

                            // dist grows with every symbol, so recent symbols outweigh older ones;
                            // once it passes 0x10000000 all weights shift right by 24 to stay
                            // within int range.
                            dist += dist >> adaptShift;
                            if (dist > 0x10000000)
                            {
                                dist >>= 24;

                                for (int i = 0; i < 4; ++i)
                                {
                                    distances[i] >>= 24;
                                }
                            }

                            // Ranks 0-3 add their previous weight, while deeper ranks enter with
                            // dist alone.
                            int newDist = memory >= 4 ? dist : dist + distances[memory];
                            int opIndex = memory;
                            // Shift slots down to open slot 3 for a deep symbol, then move it
                            // forward past front slots whose weight is not above newDist, so slots
                            // 0-3 stay in descending weight order.
                            while (opIndex >= 4)
                            {
                                dictionary[opIndex] = dictionary[opIndex - 1];
                                --opIndex;
                            }
                            while (opIndex > 0 && newDist >= distances[opIndex - 1])
                            {
                                dictionary[opIndex] = dictionary[opIndex - 1];
                                distances[opIndex] = distances[opIndex - 1];
                                --opIndex;
                            }
                            dictionary[opIndex] = this.buffer[cnt];
                            distances[opIndex] = newDist;
                        }

                        ++cnt;
                        filePos = memory;
                        // The rank-1 branch never sets memory, so it must be 1 when the next
                        // symbol starts.
                        memory = 1;
                    }

                    // Only the last decoded marker position counts, and it must lie inside the
                    // chunk and not at position 0.
                    if (horrorVacui <= 0 || horrorVacui >= this.remaining)
                    {
                        throw new IOException2("ByteStream.corrupt");
                    }

                    // Inverse Burrows-Wheeler.
                    final int[] table = new int[this.remaining];
                    cnt = 0;
                    int [] counters = new int[0x100];

                    // The marker byte is left out of the counts. Shifting a signed byte left by 24
                    // drops its sign bits, e.g. (byte)0x80 packs as 0x80000000, the same as the
                    // unsigned value.
                    while (cnt < horrorVacui)
                    {
                        int byteValue = this.buffer[cnt] & 0xFF;
                        // Pack the byte value with its occurrence index
                        table[cnt] = this.buffer[cnt] << 24 | counters[byteValue] & 0xFFFFFF;
                        ++counters[byteValue];
                        ++cnt;
                    }

                    cnt = horrorVacui + 1;

                    while (cnt < this.remaining)
                    {
                        int byteValue = this.buffer[cnt] & 0xFF;
                        // Pack the byte value with its occurrence index
                        table[cnt] = this.buffer[cnt] << 24 | counters[byteValue] & 0xFFFFFF;
                        ++counters[byteValue];
                        ++cnt;
                    }

                    // Turns counts into start rows; starting at 1 reserves row 0 for the marker.
                    // E.g. counts a:2 and b:1 give start rows a=1 and b=3.
                    int sum = 1;
                    int index = 0;
                    while (index < 256)
                    {
                        int currentValue = counters[index];
                        counters[index] = sum;
                        sum += currentValue;

                        ++index;
                    }

                    // Writes remaining - 1 bytes backwards, dropping the marker; table holds its
                    // own copy of the data, so buffer can be overwritten in place.
                    cnt = this.remaining - 1;
                    index = 0;

                    while (cnt > 0)
                    {
                        int currentValue = table[index];
                        this.buffer[--cnt] = (byte)(table[index] >> 24);
                        index = counters[currentValue >> 24 & 0xFF] + (currentValue & 0xFFFFFF);
                    }

                    // A consistent transform ends the walk on the marker's row.
                    if (index != horrorVacui)
                    {
                        throw new IOException2("ByteStream.corrupt");
                    }

                    dataState = this.remaining;
                }
                else
                {
                    dataState = 0;
                }

                if (dataState == 0)
                {
                    // End of output; replace remaining pointer and
                    // inform stream wrapper about the EOF
                    this.remaining = 1;
                    this.eof = true;
                }

                // Removes the marker byte from the count, so a decoded chunk serves remaining - 1
                // bytes.
                --this.remaining;
            }

            int copyCount = this.remaining;
            if (copyCount > length)
                copyCount = length;

            // Copy what is copyable
            if (copyCount > 0)
            {
                System.arraycopy(this.buffer, this.readPos, output, offset, copyCount);
                offset += copyCount;
            }

            this.remaining -= copyCount;
            this.readPos   += copyCount;
            length -= copyCount;
            totalSinks += copyCount;
        }

        return totalSinks;
    }


    @Override
    protected final void releaseHandle(boolean originClose)
    {
        // The input is closed only when originClose is true; the stream is then dropped so it is
        // not closed twice.
        if (originClose && this.input != null)
        {
            this.input.close();
            this.input = null;
        }

        super.releaseHandle(originClose);
    }


    /**
     * Bind current byte stream instance to another stream source
     * and reset the probability model
     *
     * @param source the source stream
     */
    public final ChunkBase open(AsyncStream source)
    {
        this.input = source;
        this.rangeDecoder = new BitPackingWriter().open(source);
        this.eof = false;
        this.remaining = 0;
        this.readPos = 0;

        // Every probability holder restarts at 0 each time a source is bound.
        for (int i = 0; i < 0x12C; i++)
        {
            this.probs[i] = new ValueHolder<Byte>((byte)0);
        }

        return this;
    }

}
