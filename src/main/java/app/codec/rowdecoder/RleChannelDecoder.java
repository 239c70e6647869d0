package app.codec.rowdecoder;

import lib.common.internal.memory.AllocatorFactory;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.Point2;
import app.errors.BaseError;
import app.pattern.stream.StreamSource;
import psd.document.PsdHeader;

/**
 * Rle channel decoder that reads the rle table header and decodes channels through per-channel row decoders.
 */
public final class RleChannelDecoder extends AbstractRasterDecoder {
	/**
	 * Buffer used to read rle headers
	 */
    byte[] rleTable;
	/**
	 * Gets or sets the rle table data offset in {@link #rleTable}.
	 */
    int tableIndex;
	/**
	 * Gets the channel row decoders.
	 */
	private RleDecoder[] rowDecoders;
	/**
	 * Gets the rle-table data start offset in  {@link #getStreamContainer()}
	 */
	int dataOffset2;
	/**
	 * Gets a value indicating how bytes are read.
	 */
    private int bytesPerSample;
	/**
	 * Gets the size of the rle table header: height * channels * bytesPerSample.
	 */
    final int rowBytes2;

    public RleChannelDecoder(OffsetStream stream, long startOffset, PsdHeader header, RowDecoder rowDecoder, StreamSource stencilStream, StreamSource selectionStream, PaintAttributes bitmap) {
        super(stream, startOffset, header, rowDecoder, stencilStream, selectionStream, bitmap);
        switch (header.getVersion()) {
            case 1:
                this.bytesPerSample = 2;
                break;
            case 2:
            	this.bytesPerSample = 4;
                break;
            default:
                throw new BaseError("Unsupported PSD/PSB Header version");
        }

        this.rowBytes2 = this.getHeader().getHeight() * this.getHeader().getChannels() * this.bytesPerSample;
    }

	/**
	 * Decodes rows of the given channel into the buffer.
	 * @param srcPos The source position.
	 * @param size   The source size.
	 */
	@Override
	protected final void decodeRow(Point2 srcPos, Point2 size, int channelIndex, byte[] buffer, int bufferOffset, int[] rleColumn, int[] rleRow) {
		this.rowDecoders[channelIndex].readRows(srcPos.copy(), size.copy(), buffer, bufferOffset, rleColumn, rleRow);
    }

    /**
	 * Allocates read header rle buffer.
	 */
	@Override
	protected final void onBufferAllocated() {
		this.rowDecoders = new RleDecoder[this.getHeader().getChannels()];
        this.rleTable = (byte[]) AllocatorFactory.policyFor(0).allocate(byte.class, this.rowBytes2);
        var length = this.rleTable.length / 2 << 1;
        if (length == 0) {
            throw new BaseError("The RLE header buffer allocated is too small. Cannot continue execution.");
        }
        synchronized (this.getStreamContainer().getValue()) {
            //Note: Go to start offset
            this.getStreamContainer().seek(this.getBaseOffset(), 0);
            //Note: bufferSize must match length
            var bufferSize = this.getStreamContainer().read(this.rleTable, 0, length);
            if (bufferSize != length) {
                throw new BaseError("Cannot load rle table header.");
            }
            //Note: Set data offset with new position
            this.dataOffset2 = length;
            int rowStride = this.getHeader().getHeight() * this.bytesPerSample;
            int i = 0, v1 = 0;
            for (int c = 0; c < this.getHeader().getChannels(); c++) {
            	if(c>0) {
            		//Note: The arrays carry values updated by decodeRuns.
            		var columns = new int[] { i };
            		var tableIndexRef = new int[] { this.tableIndex };
            		var dataOffsetRef = new int[] { this.dataOffset2 };
            		var channels = RleDecoder.decodeRuns(this.getHeader().getHeight(), columns, rowStride, tableIndexRef, this.rleTable, this.getStreamContainer(), this.getBaseOffset(), this.bytesPerSample, dataOffsetRef);
            		v1 += channels;
            		i = columns[0];
            		this.tableIndex = tableIndexRef[0];
            		this.dataOffset2 = dataOffsetRef[0];
            	}
                //Note: Store the rle row decoder to decode a particular row.
				var rowDecoder = new RleDecoder(this, v1, i, rowStride, this.bytesPerSample);
                this.rowDecoders[c] = rowDecoder;
            }
        }
    }
}
