package app.bytecode.frames;

import app.dex.io.BinaryWriter;
import app.dex.patch.base.FilterBase;
import app.dex.patch.context.Counter;
import app.dex.patch.context.Sized;
import app.errors.TypeError;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.net.log.Log2;
import lib.common.geometry.OffsetStream;

public abstract class RecordWriter<T extends Sized> {
    protected BinaryWriter writer;
    protected OffsetStream stream;
    private AsyncStream baseStream;
    private BinaryWriter bufferWriter;
    public static byte[] padding = new byte[4];
    private ByteBuffer2 buffer;
    protected Counter state;

    public RecordWriter(BinaryWriter writer, Counter state) {
        this.writer = writer;
        this.baseStream = writer.getBaseStream();
        this.stream = null;
        this.buffer = new ByteBuffer2();
        this.bufferWriter = new BinaryWriter(this.buffer);
        this.state = state;
    }
    
    public RecordWriter(OffsetStream baseStream) {
        this.buffer = new ByteBuffer2();
        this.bufferWriter = new BinaryWriter(this.buffer);
        this.state = new Counter();
        this.stream = baseStream;
        this.baseStream = this.stream.getStream();
        this.writer = new BinaryWriter(this.baseStream);
    }

    protected abstract void writeRecord(BinaryWriter writer, T node);

	public abstract int getRecordSize();

    protected abstract void setRecordSize(Sized record, int size);
    
	/**
	 * The body is staged in the buffer first so its aligned size is known before the header goes
	 * out. The header, then the body, then the padding reach the stream in that order.
	 */
	protected final boolean write(FilterBase<T> handler, T record) {
		this.buffer.setPosition(0L);
		handler.applyState(record, this.bufferWriter, this.state);
		boolean success;
		// A count of 1 aborts. A count of 2 is reset and nothing is written. Any other non-zero
		// count still writes the record but returns false.
		if (this.state.count != 0) {
			if (this.state.count == 1) {
				throw new TypeError("Internal writer error.");
			}
			if (this.state.count == 2) {
				this.state.count = 0;
				return false;
			}
			success = false;
		} else {
			success = true;
		}
		int sizeBytes = (int)this.buffer.getPosition();
		int mod = (sizeBytes % 4);
		int recordSize = sizeBytes;
		// records are aligned to 4 bytes
		if (mod != 0) {
			// For example, 13 body bytes give mod 1, so 3 padding bytes make a record size of 16.
			recordSize += 4 - mod;
		}
		setRecordSize(record, recordSize);
		// The size stored on the record must exceed the aligned body by exactly getRecordSize().
		Log2.assertTrue((record.getSize() - recordSize) == this.getRecordSize());
		this.writeRecord(this.writer, record);
		byte[] bytes = this.buffer.getBuffer();
		this.baseStream.write(bytes, 0, sizeBytes);
		if (mod != 0) {
			this.baseStream.write(padding, 0, 4 - mod);
		}
		return success;
	}
}
