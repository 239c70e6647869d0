package lib.common.internal.bitwriter;

import java.util.zip.Deflater;

/**
 * Compression state behind a DeflateStream. Input is pulled from the stream's input buffer
 * through DeflateStream.read, compressed into the pending buffer, and moved to the stream's output
 * buffer by DeflateStream.flushPending. deflate returns 0 while more output may follow and 1
 * once the stream is finished and all output has been handed on.
 */
public final class DeflateEngine {
	private static final int STATUS_OK = 0;
	private static final int STATUS_STREAM_END = 1;
	private static final int STATUS_STREAM_ERROR = -2;

	private DeflateStream stream;
	private Deflater deflater;
	private boolean wrap = true;
	private byte[] pending;
	private int pendingOffset;
	private int pendingCount;

	public void setWrapMode(boolean wrap) {
		this.wrap = wrap;
	}

	/**
	 * With wrap set the output carries the zlib header and Adler-32 trailer, so the stream keeps
	 * its own checksum of the input as it is read.
	 */
	public boolean usesChecksum() {
		return this.wrap;
	}

	public int initialize(DeflateStream stream, int level) {
		try {
			Deflater created = new Deflater(level, !this.wrap);
			created.setStrategy(stream.strategy);
			this.deflater = created;
		} catch (IllegalArgumentException e) {
			return STATUS_STREAM_ERROR;
		}
		this.stream = stream;
		this.pending = new byte[8192];
		this.pendingOffset = 0;
		this.pendingCount = 0;
		stream.totalIn = 0;
		stream.totalOut = 0;
		stream.setChecksum(1);
		return STATUS_OK;
	}

	/**
	 * Takes all available input, then fills the output buffer until it is full or the compressor
	 * needs more input. With finish set the compressed stream is completed.
	 */
	public int deflate(boolean finish) {
		DeflateStream strm = this.stream;
		if (strm.available > 0) {
			byte[] input = new byte[strm.available];
			int count = strm.read(input, 0, input.length);
			this.deflater.setInput(input, 0, count);
		}
		if (finish) {
			this.deflater.finish();
		}
		while (true) {
			if (this.pendingCount > 0) {
				strm.flushPending();
				if (this.pendingCount > 0 || strm.availOut == 0) {
					return STATUS_OK;
				}
			}
			if (this.deflater.finished()) {
				return STATUS_STREAM_END;
			}
			int produced = this.deflater.deflate(this.pending, 0, this.pending.length, Deflater.NO_FLUSH);
			this.pendingOffset = 0;
			this.pendingCount = produced;
			if (produced == 0 && !finish && this.deflater.needsInput()) {
				return STATUS_OK;
			}
		}
	}

	public byte[] getPending() {
		return this.pending;
	}

	public int getPendingOffset() {
		return this.pendingOffset;
	}

	public void setPendingOffset(int pendingOffset) {
		this.pendingOffset = pendingOffset;
	}

	public int getPendingCount() {
		return this.pendingCount;
	}

	public void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	public int end() {
		if (this.deflater != null) {
			this.deflater.end();
			this.deflater = null;
		}
		this.pending = null;
		return STATUS_OK;
	}
}
