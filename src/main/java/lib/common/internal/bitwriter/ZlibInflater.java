package lib.common.internal.bitwriter;

import app.exceptions.NotSupportedException;
import app.buffer.view.NamedEntry;
import app.buffer.view.BufferProvider;
import app.buffer.view.ImageData;
import lib.common.geometry.OffsetStream;
import app.io.streams.ByteBuffer2;
import app.model.filter.ValueString;
import io.EndOfStreamException;
import app.engine.core.lib.internal.runtime.compression.Adler32Util;

/**
 * Decompresses zlib wrapped or raw deflate data.
 */
public class ZlibInflater
{
    private static final int[] windowSizes = {256, 512, 1024, 2048, 4096, 8192, 16384, 32768};

    private final BufferProvider source;
    private final boolean zlibFormat;
    private boolean dictionarySupported;
    
    /**
     * Initializes a new instance of the ZlibInflater class.
     * @param source The source buffer.
     * @param zlibFormat If true, the zlib header and the Adler-32 checksum are read and checked; otherwise the data is raw deflate.
     */
    public ZlibInflater(final BufferProvider source, final boolean zlibFormat) 
    {
        this.source = source;
        this.zlibFormat = zlibFormat;
        this.dictionarySupported = true;
    }

    private byte[] headerBytes = new byte[4];

    private OffsetStream inflaterInput;
    
    /**
     * Returns true when there is a preset dictionary on input to this inflater.
     */
    private boolean hasDictionary;

    private Settings blockDecoder;

    /**
     * Unpacks a buffer of compressed data.
     * @param buffer The buffer receiving the decompressed data.
     * @param offset The start of the decompressed data in the buffer.
     * @param end The end of the space for decompressed data in the buffer.
     * @return The result of the operation.
     */
    public NamedEntry inflate(final byte[] buffer, int offset, int end)
    {
        ImageData currentBuffer = this.source.getBuffer();

        // A nonzero height marks a failed source; its error message is returned without decoding.
        if(currentBuffer.height != 0)
        {
            NamedEntry status = new NamedEntry();

            status.enabled = false;
            status.label = currentBuffer.label;
            return status;
        }

        // initialize the buffer to parse data.
        this.inflaterInput = new OffsetStream(new ByteBuffer2(currentBuffer.pixels, 0, currentBuffer.width), true);

        try
        {
            // decode the following DEFLATE block.
            this.blockDecoder = new Settings(this.inflaterInput);
            this.blockDecoder.initialize();

            NamedEntry result;

            if(this.zlibFormat)
            {
                // Adler-32 starts at 1.
                this.adler = 1L;

                // check input stream format. The first byte contains the data about sliding window size.
                int expectedByteCount = 2;
                
                // The header is CMF followed by FLG; a short read throws.
                if(this.inflaterInput.read(this.headerBytes, 0, expectedByteCount) != expectedByteCount)
                {
                    throw new EndOfStreamException("Can't read the header bytes.");
                }

                // the index of the window size in the unsigned byte CMF.
                byte cm = (byte)((this.headerBytes[0]&0xFF) & 0x0F);
                byte windowSize = (byte)(((this.headerBytes[0]&0xFF) & 0xF0) >> 4);
                byte preset = (byte)(((this.headerBytes[1]&0xFF) & 0x10) >> 4);

                // the header read as a 16-bit number must be divisible by 31.
                if(((this.headerBytes[0]&0xFF) * 256 + (this.headerBytes[1]&0xFF)) % 31 != 0)
                {
                    // Fails when the 16-bit value is not a multiple of 31; 0x78 0x9C gives 30876 =
                    // 31 * 996, which passes.
                    throw new ValueString("Check bits for CMF and FLG error");
                }

                // the FDICT bit of FLG tells whether a preset dictionary is used.
                this.hasDictionary = (preset & 0xFF) > 0;

                // if the dictionary is set, this decoder should be able to decompress it also, otherwise throw the error
                // specifying the dictionary is not supported in this decoder.
                if(this.hasDictionary)
                {
                    // Header rules are checked in this order: check bits, dictionary, compression
                    // method, window size; the first failing rule throws.
                    if(!this.dictionarySupported)
                    {
                        throw new NotSupportedException("Preset dictionary not supported.");
                    }
                }

                result = new NamedEntry();

                // determine the compression method.
                switch(cm & 0xFF)
                {
                    // CM 8 is deflate; 15 is reserved and any other value is unknown.
                    case 8: break;
                    case 15: throw new NotSupportedException("CM (Compression method) = 15 is reserved.");
                    default: throw new ValueString("Unknown compression method.");
                }
                
                // the window size value must not exceed 7.
                if((windowSize&0xFF) > 7)
                {
                    // CINFO above 7 would mean a window larger than 32 KiB.
                    throw new ValueString("Window size value must be less than or equal to 7.");
                }

                // decode the compressed data into the buffer.
                int readCount = this.blockDecoder.inflateBlock(buffer, offset, end - offset);
                
                // validate the end of this deflate stream.
                if(!this.blockDecoder.isComplete()) 
                {
                    // An unfinished deflate stream returns failure before the checksum is read or
                    // the Adler value is updated.
                    result.enabled = false;
                    return result;
                }

                // the data read should be updated and added to the adler checksum.
                this.adler = Adler32Util.updateAdler(this.adler, buffer, offset, readCount);
                result.index = readCount;
                
                int byteToCheck = 4;
                // The 4-byte Adler-32 trailer follows the deflate data; headerBytes is reused to
                // hold it.
                if(this.inflaterInput.read(this.headerBytes, 0, byteToCheck) != byteToCheck)
                {
                    throw new EndOfStreamException("Can't read the Adler-32 checksum bytes.");
                }

                // The trailer is big-endian: headerBytes[0] must equal the top byte of the
                // checksum and headerBytes[3] the lowest.
                boolean check = ((this.adler&0xFF) == (this.headerBytes[3]&0xFF)) && (((this.adler >> 8) & 0xFF) == (this.headerBytes[2]&0xFF)) && (((this.adler >> 16) & 0xFF) == (this.headerBytes[1]&0xFF)) && (((this.adler >> 24) & 0xFF) == (this.headerBytes[0]&0xFF));
                if(!check)
                {
                    throw new ValueString("Incorrect checksum.");
                }
            }
            else
            {
                // decompress the raw deflate data.
                result = new NamedEntry();
                // Raw deflate has no header or trailer, so no checksum is checked.
                result.index = this.blockDecoder.inflateBlock(buffer, offset, end - offset);
            }
            
            result.enabled = true;
            return result;
        }
        finally
        {
            // The input stream is disposed on every exit, including thrown errors.
            this.inflaterInput.dispose();
        }
    }
    
    /** 
     * gets the Adler checksum during the check.
     */
    private long adler;
}
