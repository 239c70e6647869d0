package app.codec.rowdecoder;

import app.arrays.dynamic.Maths;
import app.arrays.dynamic.NoOpSink;
import app.codec.exception.ParseException2;
import app.codec.exception.StreamLimitException;
import lib.common.internal.memory.AllocatorFactory;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.Point2;
import app.thread.ThreadFlag;
import psd.document.PsdHeader;

/**
 * Base class for decoders that read channel data into a buffer and copy it to pixels.
 */
public abstract class ChannelDecoder extends AbstractChannel implements SeekableSource{
	/**
	 * Gets or sets bytes allocated to write raw bytes to pixels.
	 */
    private byte[] channelBytes;
	/**
	 * Indicates if the instance has been disposed.
	 */
    private boolean disposed;
	/**
	 * Gets or sets the length of {@link #channelBytes}
	 */
    private int bufferLength;
	/**
	 * Gets or sets the offset of {@link #channelBytes} to read bytes to write to pixel array.
	 */
    private int bufferOffset;
	/**
	 * Copies byte elements to the rgba pixel array.
	 */
    private final ByteArrayCopier pixelWriter;
	/**
	 * Gets the row stride which is {@link PsdHeader#getHeight()} * {@link #getRowBytes()}.
	 */
    private final long rowStride;
	/**
	 * Gets or sets the current decoding position.
	 */
    private long currentPosition;
	/**
	 * Indicates if the underlying depth which is {@link PsdHeader#getDepth()} is bit (true value) or byte (false value) padded.
	 */
    private final boolean bitPadded;
	/**
	 * Number of channel passes per map call: the channel count for color modes 3 and 4, otherwise 1.
	 */
    private final int rowCount;


    protected ChannelDecoder(OffsetStream stream, long startOffset, PsdHeader header, ByteArrayCopier pixelWriter) {
        super(stream, startOffset, header);
        this.pixelWriter = pixelWriter;
        this.rowStride = this.getRowBytes() * header.getHeight();
        this.currentPosition = this.getBaseOffset();
        this.bitPadded = header.getDepth() == 1 && header.getWidth() % 8 != 0;
        this.rowCount = this.getHeader().getColorMode() == 3 || this.getHeader().getColorMode() == 4 ? this.getHeader().getChannels() : 1;
    }

    private void decodeRow(int channelIndex, long rawPtr) {
        if (this.rowCount == 1) {
            //Note: All channels are decoded in one pass.
            for (int i = 0; i < this.getHeader().getChannels(); i++) {
            	this.decodeLine(i, rawPtr + this.rowStride * i, this.channelBytes, this.bufferOffset);
            }
        } else {
        	this.decodeLine(channelIndex, rawPtr, this.channelBytes, this.bufferOffset);
        }
    }


    /**
	 * Rewinds the current data and starts read row by row.
	 */
    @Override
    public final void rewind() {
        var size = this.getRowBytes() * this.getHeader().getHeight();
        this.channelBytes = (byte[]) AllocatorFactory.policyFor(0).allocate(byte.class, size);
        this.bufferLength = this.channelBytes.length;
        if (this.getHeader().getDepth() > 8) {
            var bytesPerSample = this.getHeader().getDepth() / 8;
            //Note: We need to ensure the buffer length is such that it is a multiple of this scalar;
            if ((this.bufferLength = this.channelBytes.length / bytesPerSample * bytesPerSample) == 0) {
                throw new ParseException2("Too small bytes allocated. Cannot continue execution.");
            }
        }
        this.onBufferReady();
    }

    
    protected abstract void decodeLine(int rowIndex,long rowPtr,byte[] buf,int bufferOffset);

    protected void onBufferReady() {
    }

    /**
	 * Frees any resources the decoder try to release.
	 */
    protected void releaseResources() {
    }

    /**
	 * Releases resources held by the decoder.
	 */
    @Override
    public void dispose() {
        if (!this.disposed) {
            try {
            	this.releaseResources();
            } finally {
                this.disposed = true;
            }
        }

        NoOpSink.consume(this);
    }

    /**
	 * Decodes channel data and copies it into the rgba array.
	 *
	 * @param srcRect   The source document rectangle
	 * @param rgba      The allocated rgba array
	 * @param rawOffset Not used by this implementation.
	 * @param size      The size compared with the document width and height to flush a partly filled buffer.
	 */
    @Override
    public void map(IntRectangle srcRect, int[] rgba, Point2 rawOffset, Point2 size) {
        var dirtyWidth = srcRect.getWidth();
        var dirtyX = srcRect.getX();
        var bitsCount = this.getHeader().getDepth();
        var width = this.getHeader().getWidth();
        var capacity = rgba.length;
        var threadFlag = ThreadFlag.current();
        var byteCounts = 0;
        var rawPtr = 0L;
        for (var c = 0; c < this.rowCount; c++) {
            if (threadFlag.isEnabled()) throw new StreamLimitException("The operation has been interrupted.");
            rawPtr = this.currentPosition + c * this.rowStride;
            for (var i = 0; i < capacity; ) {
                if (threadFlag.isEnabled()) throw new StreamLimitException("The operation has been interrupted.");
                var x0 = i % dirtyWidth + dirtyX;
                var bitMask = x0 * bitsCount;
                //Note: Determine the starting bit position in a buffer element
                var bitPos = bitMask % 8;
                //Note: Get the number of elements left in the buffer
                var elementCounts = ((this.bufferLength - this.bufferOffset << 3) - bitPos) / bitsCount;
                if (this.bitPadded) {
                    //Note: Stop at the end of the image row, measured in pixels
                	elementCounts = Maths.minInt(elementCounts, width - x0);
                }
                //Note: Determine the maximum number of pixel components to pass to pixelWriter
                var maxPxs = Maths.minInt(elementCounts, capacity - i);
                pixelWriter.copy(c, rgba, i, maxPxs, this.channelBytes, this.bufferOffset, bitPos);
                i += maxPxs;
                //Note: determine the next data position to start
                this.bufferOffset += (bitPos + maxPxs * bitsCount) / 8;
                //Note: We need to pad the remaining byte of the current data buffer. So skip the last column
                if (this.bitPadded) {
                    if (x0 + maxPxs == width)
                        this.bufferOffset++;
                }
                if (this.bufferOffset == this.bufferLength) {
                    //Note: The buffer is full, so decode it and start again at the beginning.
                    this.decodeRow(c, rawPtr);
                    byteCounts += this.bufferOffset;
                    rawPtr += this.bufferOffset;
                    this.bufferOffset = 0;
                }
            }
            //Note: Flush the remaining buffered bytes of the current row.
            if (this.bufferOffset > 0 && (this.rowCount > 1 || size.getX() == width && size.getY() == this.getHeader().getHeight())) {
                this.decodeRow(c, rawPtr);
                byteCounts += this.bufferOffset;
                this.bufferOffset = 0;
            }
        }
        this.currentPosition += byteCounts / this.rowCount;
    }
}
