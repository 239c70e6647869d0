package lib.common.internal.bitwriter;

import app.buffer.view.NamedEntry;
import app.exceptions.ArgumentNullException;
import lib.common.geometry.OffsetStream;

/**
 * Reads variable-length codes from a stream made of length-prefixed data blocks.
 */
public class BlockBitReader extends LzwDecoder
{
    /**
     * The data block being read.
     */
    private byte[] blockBuffer;

    /**
     * The stream the blocks are read from.
     */
    private final OffsetStream streamContainer;

    /**
     * Gets the position of the streamContainer in the file.
     */
    private long streamPosition = 0;

    /**
     * Gets the end position of the loaded block in the block buffer.
     */
    private int blockEnd;

    /**
     * The read position in the block buffer.
     */
    private int blockPos;

    /**
     * The offset at which the block data starts in the block buffer.
     */
    private final int blockSize;

    /**
     * Number of bits held in the bit buffer.
     */
    private int bitCount;

    /**
     * Holds the bits read from the blocks but not yet returned as a code.
     */
    private int bitBuffer;

    /**
     * Initializes a new instance of the <see cref="BlockBitReader"/> class.
     * @param inputStream The input stream, which has data encoded.
     * @param cacheSize The first value passed to the base decoder.
     */
    public BlockBitReader(final OffsetStream inputStream, final int cacheSize) 
    {
        // Block data starts at index 1, after the length byte at index 0; cacheSize goes to the
        // base as its first value and 0 as the second.
        this(inputStream, cacheSize, 0, 1);
    }

    /**
     * Initializes a new instance of the <see cref="BlockBitReader"/> class.
     * @param inputStream The input stream, which has data encoded.
     * @param byteLimit The first value passed to the base decoder.
     * @param cacheSize The second value passed to the base decoder.
     * @param blockSize The offset at which the block data starts in the block buffer.
     */
    protected BlockBitReader(final OffsetStream inputStream, final int byteLimit, final int cacheSize, final int blockSize) 
    {
        super(byteLimit, cacheSize);
        
        if(inputStream == null)
        {
            throw new ArgumentNullException("streamContainer");
        }
        
        // take the start position under the stream's lock.
        synchronized(inputStream.getValue())
        {
            this.streamContainer = inputStream;
            this.streamPosition = inputStream.getPosition();
        }

        this.blockSize = blockSize;
        // A length byte can announce at most 255 bytes, so blockSize + 255 always holds one block.
        this.blockBuffer = new byte[blockSize + 255];
        // blockPos starts equal to blockEnd so the first readCode loads a block.
        this.blockEnd = blockSize;
        this.blockPos = blockSize;
    }

    /**
     * Reads the next length-prefixed data block.
     * @return The function result.
     */
    protected NamedEntry readBlock()
    {
        NamedEntry retval = new NamedEntry();
        retval.enabled = false;

        synchronized(this.streamContainer.getValue())
        {
            try
            {
                // Seeks back to the saved position under the stream's lock, so moves made by other
                // users of the same stream between calls do not affect this reader.
                this.streamContainer.seekTo(this.streamPosition);
                if(this.streamContainer.read(this.blockBuffer, 0, 1) == 1)
                {
                    // Gets the number of bytes in the subblock. If the number of bytes in the subblock is ZERO, then this is the end of the LZW stream.
                    int sizeLength = this.blockBuffer[0]&0xFF;

                    // gets the actual length detected.
                    sizeLength = this.streamContainer.read(this.blockBuffer, 1, sizeLength);

                    // A short read means the stream ended inside a block and is reported as a
                    // failure. A zero length byte succeeds with index 0, which marks the end.
                    if(sizeLength == (((int)this.blockBuffer[0])&0xFF))
                    {
                        retval.enabled = true;
                        retval.index = sizeLength;                     
                        return retval;
                    }
                }

                retval.label = "Unexpected end of stream. Cannot decompress data.";
            }
            finally
            {
                // reset the position information.
                this.streamPosition = this.streamContainer.getPosition();
            }
        }
        
        return retval;
    }

    /**
     * Reads the code to integer.
     * @return The readed code.
     */
    @Override
    final protected NamedEntry readCode()
    {
        NamedEntry retval = new NamedEntry();
        retval.enabled = true;
        
        int code = getEndCode(); // returned when the stream has ended.
        
        while(this.bitCount < getCodeBits())
        {
            // take the next byte of the block if there is one, otherwise load the next block.
            if((this.blockPos < this.blockEnd))
            {
                // reads one buffer data.
                bitBuffer |= ((int)blockBuffer[blockPos++]&0xFF) << bitCount;
                // Bytes fill the bit buffer from the low end, so codes are read least significant
                // bit first.
                bitCount += 8;
            }
            else
            {
                NamedEntry buffer = this.readBlock();

                if(!buffer.enabled)
                {
                    // A read failure is passed to the caller unchanged, with enabled false.
                    return buffer;
                }

                // the end of input stream specified.
                this.blockEnd = buffer.index;
                // A zero-length block ends the data; the loop stops and the end code is returned.
                if(this.blockEnd <= 0)
                {
                    break;
                }

                // Data sits after the blockSize prefix, so a 40-byte block ends at blockSize + 40.
                this.blockEnd += this.blockSize;
                this.blockPos = this.blockSize;
            }
        }

        if(this.blockEnd > 0)
        {
            // The lowest code-width bits form the code; higher bits stay buffered for the next
            // call.
            code = bitBuffer & getCodeMask();
            bitBuffer >>= getCodeBits();
            bitCount -= getCodeBits();
        }

        retval.index = code;
        
        return retval;
    }

}
