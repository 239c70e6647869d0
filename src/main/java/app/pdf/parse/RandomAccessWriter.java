/*
 * Writes bytes, strings and chars to the target stream through a BinaryWriter, and records the
 * final byte of each non-empty write so that readRawByte can return it. Position, length and the
 * open state are read directly from the wrapped stream. Closing flushes the writer when the stream
 * can still write. onClose reports the bytes counted since the last mark to TrafficMonitor and
 * then moves the mark forward.
 */
package app.pdf.parse;

import app.forms.widget.Adapters;
import app.exceptions.InvalidOperationException;
import app.bitstream.AsciiUtil;
import app.host.tags.TagStack;
import app.collect.ObjectUtil;
import app.files.stream.AsyncStream;
import app.dex.io.BinaryWriter;
import app.factory.PdfFactory;
import ILil.IL1Iii.IL1Iii.u4e28lilI.transfer.CountingStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.transfer.StreamListener;
import ILil.IL1Iii.IL1Iii.u4e28lilI.transfer.TrafficMonitor;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wraps the target stream in a BinaryWriter and remembers the last byte written, which readRawByte
 * hands back.
 */
public class RandomAccessWriter implements ByteChannel, StreamListener {
	private static final Logger logger = Logger.getLogger(RandomAccessWriter.class.getName());
	static {
		logger.setUseParentHandlers(false);
	}
	private byte lastByte;
	@Override
    public void onFlush() {
		
	}
	@Override
    public void seek(long offset, int origin) {
		// After a seek, readRawByte returns 0 until the next non-empty write.
		lastByte = 0;
		writer.getBaseStream().seek(offset, origin);
	}
	private BinaryWriter writer;
	@Override
    public boolean isAtEnd() {
		return atEnd;
	}
	@Override
    public void writeByte(byte value) {
		write(new byte[] { value });
	}
	/**
	 * A writer reads no tokens, so it has no token buffer.
	 */
	@Override
    public TokenBuffer getBufferSource() {
		throw new InvalidOperationException();
	}
	@Override
    public byte readRawByte() {
		return lastByte;
	}
	@Override
    public void close() {
		try {
			lastByte = 0;
			if (writer != null && writer.getBaseStream() != null && writer.getBaseStream().canWrite()) {
				writer.flush();
				// The writer is closed only when atEnd holds; otherwise it is just flushed, and
				// the target stays open.
				if (isAtEnd()) {
					writer.close();
				}
			}
		} catch (Exception e) {
			// Failures during flush or close are logged at INFO level and are not rethrown to the
			// caller.
			logger.log(Level.INFO, "Exception occur", e);
		}
	}
	@Override
    public void dispose() {
		close();
	}
	private TagStack context;
	@Override
    public TagStack getContext() {
		return context;
	}
	@Override
    public long getPosition() {
		return writer.getBaseStream().getPosition();
	}
	@Override
    public long getLength() {
		return writer.getBaseStream().getLength();
	}
	/**
	 * Open while the target stream takes writes.
	 */
	@Override
    public boolean isOpen() {
		return writer.getBaseStream().canWrite();
	}
	@Override
    public void writeString(String s) {
		this.write(AsciiUtil.getBytes(s));
	}
	private CountingStream counter;
	/**
	 * Creates a new writer over the target stream.
	 * 
	 * @param target
	 *            Target stream.
	 */
	public RandomAccessWriter(AsyncStream target) {
		this.writer = new BinaryWriter(target);
		if (target.equals(this)) {
			this.counter = ObjectUtil.cast(target, CountingStream.class);
		}
		this.context = PdfFactory.createEmptyStreamDictionary();
	}
	@Override
    public void onClose() {
		// The count since the mark is converted to megabytes; for example, 2097152 bytes gives df
		// = 2.0.
		double df = (this.counter.getLength2() - this.counter.getMark()) / 1048576.0;
		if (df > 0.0D) {
			TrafficMonitor.getInstance().addValue(df);
			int v = Adapters.countBits(this.counter.getLength2() - this.counter.getMark());
			if (v > 0) {
				TrafficMonitor.getInstance().addBytesAndCheck(v, true);
			}
			// The mark is reset only when df > 0, so the next call counts only the bytes written
			// after this one.
			this.counter.setMark();
		}
	}
	@Override
    public void write(byte[] bytes) {
		if ((bytes != null) && (bytes.length > 0)) {
			// A null or empty array writes nothing and leaves lastByte unchanged.
			this.lastByte = bytes[(bytes.length - 1)];
			this.writer.writeBytes(bytes);
		}
	}
	@Override
    public void write(byte[] bytes, int offset, int count) {
		if (count > 0) {
			// The last byte of the range is at offset + count - 1; for example, offset 2 and count
			// 3 give bytes[4].
			this.lastByte = bytes[(offset + count - 1)];
		}
		this.writer.writeBytesRange(bytes, offset, count);
	}
	@Override
    public void writeChar(char s) {
		// Only the low 8 bits are written, so a char above 0xFF loses its high byte.
		writeByte((byte) s);
	}
	private boolean atEnd;
}
