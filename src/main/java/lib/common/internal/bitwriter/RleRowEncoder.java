package lib.common.internal.bitwriter;

import app.arrays.dynamic.Maths;
import app.buffer.view.ByteCodec;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.model.filter.KeyString;
import lib.common.internal.memory.AllocatorFactory;
import app.thread.ThreadFlag;
import lib.common.geometry.ByteWriter;
import app.codec.exception.StreamLimitException;

/**
 * Run-length encodes rows of bytes and keeps a table with the encoded size of each row.
 */
public class RleRowEncoder
{

    /**
     * The last two bytes differ, a literal run is being collected.
     */
    private static final int MATCH_STATE_LAST_DIFFERENT = 1;

    /**
     * The last bytes are the same, a repeat run is being collected.
     */
    private static final int MATCH_STATE_LAST_SAME = 2;

    /**
     * No run is being collected.
     */
    private static final int MATCH_STATE_NO_STATE = 0;

    /**
     * The target for the encoded data.
     */
    private final ByteWriter dataSink;

    /**
     * The cache of encoded data.
     */
    private final byte[] dataBuffer;

    /**
     * The write position in the data cache.
     */
    private int bufferPos;

    /**
     * Number of rows left for processing.
     */
    private int rowsRemaining;

    /**
     * Number of rows per data storage submit.
     */
    private final int rowsPerFlush;

    /**
     * Bytes of the current row consumed so far, kept across calls to encodeRange and reset to zero
     * when the row completes.
     */
    private int rowFill;
    /**
     * Flush threshold for the RLE table cache; rows * entryWidth is already even, so this equals
     * the cache length.
     */
    private final int rleTableSize;
    /**
     * Rows encoded since the data cache was last flushed by row count.
     */
    private int chunkCounter;
    /**
     * Whether lastByte holds a byte of the current row; cleared at each row end so runs are never
     * detected across rows.
     */
    private boolean haveLastByte;
    private byte lastByte;

    /**
     * Number of successive bytes equal to the previous one.
     */
    private int matchRun;

    /**
     * The target for the RLE table.
     */
    private final ByteWriter rleSink;

    /**
     * The cache of RLE table entries.
     */
    private final byte[] rleBuffer;

    /**
     * The write position in the RLE table cache.
     */
    private int outPos;

    /**
     * Size of an RLE table entry in bytes.
     */
    private int entryWidth;

    /**
     * Position of the last written run header, or -1 if there is none in the data cache.
     */
    private int lastTokenStart = -1;

    /**
     * Provides values that can be interpreted as internal constants. The iterating algorithm has several operation modes
     * to better determine the length of data pieces.
     */
    private int matchState = MATCH_STATE_NO_STATE;

    /**
     * Selects 4-byte (true) or 2-byte RLE table entries.
     */
    private final boolean is32Bit;

    /**
     * Number of added bytes to the result in this line.
     */
    private int pendingLength;

    /**
     * Whether the start of the pending run has been set.
     */
    private boolean hasPendingStart;

    /**
     * The start of the pending run in the input data.
     */
    private int readPos;

    /**
     * Initializes a new instance of the <see cref='RleRowEncoder' />class.
     * @param dataCacheSize The approximate size of the data cache.
     * @param rowWidth The width of a single row to put from input byte array.
     * @param rowsPerFlush The number of rows after which the data cache is flushed.
     * @param rows The number of rows.
     * @param dataSink The target for compressed data.
     * @param rleSink The target for RLE table.
     * @param is32Bit If true, 32 bit expected, otherwise 16 bit.
     */
    public RleRowEncoder(final long dataCacheSize, final int rowWidth, final int rowsPerFlush, final int rows, final ByteWriter dataSink, final ByteWriter rleSink, final boolean is32Bit)
    {
        // Sizes and widths must be positive; zero or negative values are rejected before anything
        // is allocated.
        if(dataCacheSize <= 0)
        {
            throw new ArgumentOutOfRangeException("dataCacheSize", "Incorrect data cache size specified. Expected positive number.");
        }

        if(rowWidth <= 0)
        {
            throw new ArgumentOutOfRangeException("rowWidth", "Incorrect row width specified. Expected positive number.");
        }

        // Each table entry stores one row's encoded length: 4 bytes in 32-bit mode, 2 bytes
        // otherwise.
        this.is32Bit = is32Bit;
        if(is32Bit)
        {
            this.entryWidth = 4;
        }
        else
        {
            this.entryWidth = 2;
        }

        this.rowsPerFlush = rowsPerFlush;
        if(dataSink == null)
        {
            throw new ArgumentNullException("dataBufferProcessor");
        }

        this.dataSink = dataSink;

        if(rleSink == null)
        {
            throw new ArgumentNullException("rleBufferProcessor");
        }

        this.rleSink = rleSink;

        this.rowWidth = rowWidth;
        this.rowsRemaining = rows;
        
        this.dataBuffer = (byte[])AllocatorFactory.policyFor(0).allocate(byte.class, dataCacheSize);

        // the biggest RLE item length should be considered an addendum because of how the algorithm deals with the data.
        int dataBufferMinimalSize = Maths.minInt(129, rowWidth + 1);
        // The cache must hold at least min(129, rowWidth + 1) bytes: rowWidth 40 needs 41 bytes,
        // rowWidth 500 needs 129.
        if(dataBuffer.length < dataBufferMinimalSize)
        {
            throw new KeyString("Cannot continue execution. The buffer allocated for data cache is too small to continue.");
        }

        // One entry per row, so 100 rows in 16-bit mode give a 200-byte table cache.
        this.rleBuffer = (byte[])AllocatorFactory.policyFor(0).allocate(byte.class, rows * entryWidth);

        this.rleTableSize = (this.rleBuffer.length / 2) << 1;
        // Zero rows give an empty table cache, which is rejected.
        if(rleTableSize == 0)
        {
            throw new KeyString("Cannot continue execution. The buffer allocated for rle table cache is too small to continue.");
        }

    }

    /**
     * Writes the repeat mode to the data storage.
     * @param byteValue The value of byte to set.
     * @param length The length of a byte repeat mode.
     * @return The size of used result.
     */
    private int writeRepeat(final byte byteValue, int length)
    {
        int sizeAdded = 0;
        int oldRepeatLength = 0;

        // this is the case that last sequence is the repeat sequence.
        if(this.lastTokenStart >= 0)
        {
            // Only a token that repeats the same byte value is extended; otherwise the whole
            // length goes into new tokens.
            if(this.dataBuffer[this.lastTokenStart + 1] == byteValue)
            {
                // extract old repeat count and add.
                oldRepeatLength = (~((int)this.dataBuffer[this.lastTokenStart] & 0xFF))&0xFF;
                // A token already at the 126 limit is not extended.
                if(oldRepeatLength < 126)
                {
                    int newLength = Maths.minInt(oldRepeatLength + length, 126);
                    int lengthToAdd = newLength - oldRepeatLength;
                    // Whatever the old token absorbed is no longer written as a new token.
                    length -= lengthToAdd;

                    this.dataBuffer[this.lastTokenStart] = (byte)~newLength;
                }
            }
        }

        int maximalRepeatCount = 128;

        // length of the bytes written now
        int maximalWriteLength = (length + (maximalRepeatCount - 1)) / maximalRepeatCount << 1;
        // Limited to the room left in the data cache; the remainder is written after flushing.
        int sizeAvailable = Maths.minInt(this.dataBuffer.length - bufferPos, maximalWriteLength);

        while(length > 0)
        {
            // Each token takes two bytes, so this many tokens fit into the space granted.
            int repeatCount = sizeAvailable / 2;
            for(int i = 0; i < repeatCount; i++)
            {
                // determine the length that we should write at the  moment
                int writeLength = Maths.minInt(maximalRepeatCount, length);
                this.lastTokenStart = bufferPos;

                // The header stores 1 - count: 128 repeats give -127, 2 repeats give -1.
                this.dataBuffer[bufferPos++] = (byte)(-(writeLength - 1));
                this.dataBuffer[bufferPos++] = byteValue;

                // write the available bytes
                length -= writeLength;
            }

            // determine the length of written information
            sizeAdded += repeatCount << 1;

            // update the next position
            if(length > 0)
            {
                maximalWriteLength -= repeatCount << 1;
                // The full cache goes to the sink; tokens that left the cache can no longer be
                // extended, hence lastTokenStart is cleared.
                this.dataSink.write(this.dataBuffer, bufferPos);
                bufferPos = 0;
                this.lastTokenStart = -1;
                
                sizeAvailable = Maths.minInt(dataBuffer.length, maximalWriteLength);
            }
        }

        // Counts only header and value bytes of new tokens; repeats merged into an older token add
        // nothing.
        return sizeAdded;
    }

    /**
     * Computes the table size in bytes using its row width and number of rows specified.
     * @param rowWidth The width of a single row in the TOC.
     * @param numberOfRows The number of rows in the TOC.
     * @return The computed table size.
     */
    public static int computeTableSize(final int rowWidth, final int numberOfRows)
    {
        // Two bytes per unit of row width: rowWidth 3 with 10 rows gives 60.
        return (rowWidth << 1) * numberOfRows;
    }

    /**
     * Encodes the portion of data array between the specified indexes as literal runs.
     * @param data The array containing the data to encode.
     * @param dataOffset The beginning of the data to compress.
     * @param length The index of the last byte of data to compress.
     * @return The size of data written.
     */
    private int encodeRun(final byte[] data, int dataOffset, final int length)
    {
        // length is an inclusive index, so dataOffset 5 and length 9 cover 5 bytes.
        int lengthLeft = (length - dataOffset) + 1;
        int sizeAdded = 0;

        // A literal header is non-negative; below 127 the previous literal token still has room,
        // so new bytes are appended without a new header. Repeat headers are negative and never
        // match.
        if((this.lastTokenStart >= 0) && ((this.dataBuffer[this.lastTokenStart] & 0xFF) < 127))
        {
            // extract old run length and add.
            int oldLength = this.dataBuffer[this.lastTokenStart] & 0xFF;
            int bufferSpace = this.dataBuffer.length - bufferPos;
            int newLength = Maths.minInt(lengthLeft + oldLength, 127);
            int lengthToAdd = newLength - oldLength;

            // if we don't have space left, we need to write the old bytes before continuing.
            if(bufferSpace < lengthToAdd)
            {
                // Everything before the open literal token goes to the sink, then the token is
                // moved to the start of the cache so its header can still be rewritten.
                this.dataSink.write(this.dataBuffer, this.lastTokenStart);

                for(int i = 0; i <= oldLength + 1; i++)
                {
                    this.dataBuffer[i] = this.dataBuffer[this.lastTokenStart + i];
                }

                // the header byte and the old run bytes were moved to the start.
                bufferPos = oldLength + 2;
                this.lastTokenStart = 0;
            }

            for(int i = 0; i < lengthToAdd; i++)
            {
                this.dataBuffer[bufferPos++] = data[dataOffset++];
            }

            sizeAdded += lengthToAdd;
            lengthLeft -= lengthToAdd;
            // The header is rewritten after the bytes are appended, so it covers the merged
            // length.
            this.dataBuffer[this.lastTokenStart] = (byte)newLength;
        }

        int maximalRepeatCount = 128;

        while(lengthLeft > 0)
        {
            int maximalRepeatLength = Maths.minInt(maximalRepeatCount, lengthLeft);
            int totalRepeatLength = maximalRepeatLength + 1;
            // A token is written whole or not at all; when it does not fit, the cache is flushed
            // and the same chunk is retried.
            if(totalRepeatLength > (this.dataBuffer.length - this.bufferPos))
            {
                this.dataSink.write(this.dataBuffer, this.bufferPos);
                bufferPos = 0;
                this.lastTokenStart = -1;
                continue;
            }

            this.lastTokenStart = bufferPos;
            // The header stores count - 1: 128 bytes give 127, a single byte gives 0.
            this.dataBuffer[bufferPos++] = (byte)(maximalRepeatLength - 1);
            for(int j = 0; j < maximalRepeatLength; j++)
            {
                this.dataBuffer[bufferPos++] = data[dataOffset++];
            }

            // total length of the repeatable sequence will be maximal repeat length plus one byte.
            lengthLeft -= maximalRepeatLength;
            // Includes the header byte, unlike the merge path above, which adds only data bytes.
            sizeAdded += totalRepeatLength;
        }

        return sizeAdded;
    }

    /**
     * Encodes the array of bytes. The procedure considers the length of each line on input and output.
     * @param inputArray The array of bytes to encode.
     * @param offset The beginning of data to process.
     * @param dataEnd The pointer indicating the end of data to process.
     */
    public void encodeRange(final byte[] inputArray, int offset, int dataEnd)
    {
        // checking arguments for correct range.
        if(inputArray == null)
        {
            throw new ArgumentNullException("data");
        }

        // dataEnd is exclusive, so dataEnd 10 with offset 4 covers 6 bytes; longDif tracks input
        // not yet turned into tokens.
        int longDif = (dataEnd - offset);
        if(longDif <= 0)
        {
            throw new ArgumentOutOfRangeException("data", "Expected nonzero length. The combination of dataEnd and offset gives negative length value.");
        }

        if(offset >= inputArray.length || offset < 0)
        {
            throw new ArgumentOutOfRangeException("offset", "Expected offset inside the data.");
        }

        if(dataEnd > inputArray.length)
        {
            throw new ArgumentOutOfRangeException("dataEnd", "Data end is the last non-inclusive ending byte. Expected maximal value equal to data.Length.");
        }

        // The flag is polled once per loop pass; when it is enabled, encoding stops with an
        // exception and the pending segment stays unwritten.
        ThreadFlag threadFlag = ThreadFlag.current();

        // process data to byte array data determining blocks. Values after the last one specified are ignored.
        while(dataEnd - offset > 0)
        {
            if(threadFlag != null && threadFlag.isEnabled())
            {
                throw new StreamLimitException("The operation has been interrupted");
            }
            
            if(!this.hasPendingStart)
            {
                // readPos marks the first input byte not yet turned into a token; it is set again
                // only after the pending segment has been written.
                this.readPos = offset;
                this.hasPendingStart = true;
            }

            // parse the block row and write to intermediate stream.
            // minimal length match count in bytes repeat run.
            int minimalRepeatCount = 2;

            // The first byte of a row has nothing to compare with; it becomes lastByte and counts
            // toward the row.
            if (!haveLastByte)
            {
                lastByte = inputArray[offset];
                haveLastByte = true;
                this.rowFill++;
                offset++;
            }

            // Never reads past the end of the row or of the input: 10 bytes left in the input and
            // 4 left in the row give 4.
            int iterationLengthSize = Maths.minInt(dataEnd - offset, this.rowWidth - this.rowFill);

            for(int i = 0; i < iterationLengthSize; i++)
            {
                byte inputValue = inputArray[offset++];
                if(lastByte == inputValue)
                {
                    this.matchRun++;
                    // Two matches mean three equal bytes in a row; only then does a repeat run
                    // start.
                    if(this.matchRun >= minimalRepeatCount)
                    {
                        // if the last match matches with last byte and there are several elements written
                        if(this.matchState == MATCH_STATE_LAST_DIFFERENT)
                        {
                            // encode the previous run as usual, without the first two repeat characters.
                            int toAdd = this.encodeRun(inputArray, this.readPos, offset - 3);
                            this.pendingLength += toAdd;
                            // The literal ends at index offset - 3 inclusive and the repeat
                            // restarts at offset - 2, covering the last two of the equal bytes.
                            longDif -= (offset - this.readPos) - 2;
                            this.readPos = offset - 2;
                        }

                        this.matchState = MATCH_STATE_LAST_SAME;
                    }
                }
                else
                {
                    this.matchRun = 0;

                    // if this is a comparison with last repeat.
                    if(this.matchState == MATCH_STATE_LAST_SAME)
                    {
                        // write the repeat with total length repLen.
                        int toAdd = this.writeRepeat(inputArray[offset - 2], offset - this.readPos - 1);
                        // The repeat covers readPos up to the byte before the differing one; the
                        // differing byte at offset - 1 starts the next segment.
                        this.pendingLength += toAdd;
                        longDif -= (offset - this.readPos) - 1;
                        this.readPos = offset - 1;
                        this.matchState = MATCH_STATE_NO_STATE;
                    }
                    else
                    {
                        this.matchState = MATCH_STATE_LAST_DIFFERENT;
                    }
                }

                // proceed to the next byte in the character value
                lastByte = inputValue;
            }

            this.rowFill += iterationLengthSize;
            // A segment is written at the row end, or when the input ends with bytes still
            // pending, so a row can span several calls.
            if((this.rowFill == this.rowWidth) || ((offset == dataEnd) && (longDif > 0)))
            {
                // we should write the repeat run.
                int toAdd;
                // An open literal or no state gives a literal token; only an open repeat gives a
                // repeat token.
                if((this.matchState == MATCH_STATE_LAST_DIFFERENT) || (this.matchState == MATCH_STATE_NO_STATE))
                {
                    toAdd = this.encodeRun(inputArray, this.readPos, offset - 1);
                }
                else
                {
                    toAdd = this.writeRepeat(inputArray[offset - 1], offset - this.readPos);
                }
                this.matchState = MATCH_STATE_NO_STATE;
                longDif -= (offset - this.readPos);

                this.pendingLength += toAdd;
                this.hasPendingStart = false;

                // Per-row state is reset so runs and token merging never cross a row boundary.
                if(this.rowFill == this.rowWidth)
                {
                    this.matchRun = 0;
                    this.lastTokenStart = -1;
                    haveLastByte = false;
                    this.rowFill = 0;

                    // write the encoded row length to the RLE table buffer.
                    if(this.is32Bit)
                    {
                        // The entry holds the encoded size of this row in bytes, written at
                        // outPos.
                        ByteCodec.writeInt(this.pendingLength, this.rleBuffer, this.outPos);
                    }
                    else
                    {
                        // In 16-bit mode only the low 16 bits of the length are kept.
                        ByteCodec.writeShort((short)this.pendingLength, this.rleBuffer, this.outPos);
                    }
                    
                    this.outPos += entryWidth;
                    this.rowsRemaining--;

                    // calculate zero again.
                    this.pendingLength = 0;

                    // check the number of bytes written and reset the value to zero again.
                    if((this.outPos == this.rleTableSize) || (this.rowsRemaining == 0))
                    {
                        // The table cache is flushed when full or after the last row, so a final
                        // partial batch is still written.
                        this.rleSink.write(this.rleBuffer, this.outPos);
                        this.outPos = 0;
                    }

                    // write the data to output stream.
                    this.chunkCounter++;
                    // The data cache is flushed every rowsPerFlush rows and after the last row; with
                    // zero or less the row count never triggers, and the cache is flushed when it fills.
                    if((this.chunkCounter == rowsPerFlush) || (this.rowsRemaining == 0))
                    {
                        this.chunkCounter = 0; // reset the chunk flush buffer.
                        this.dataSink.write(this.dataBuffer, this.bufferPos);
                        bufferPos = 0;
                    }
                }
            }
        }
    }

    /**
     * Obtains the output stream which is writing the data encoded using RLE scheme.
     * @return The output stream which is writing the data encoded using RLE scheme.
     */
    public ByteWriter getDataSink()
    {
        return this.dataSink;
    }

    /**
     * Obtains the output stream which is writing the TOC data.
     * @return The output stream which is writing the RLE table.
     */
    public ByteWriter getRleSink()
    {
        return this.rleSink;
    }

    /**
     * Width of a row in bytes.
     */
    private final int rowWidth;
}
