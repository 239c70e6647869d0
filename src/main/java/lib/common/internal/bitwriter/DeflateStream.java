/*
 * Holds the caller-side state of a deflate run. It keeps an input window (inputBuffer, bufferPos,
 * available), an output window (outputBuffer, outputPos, availOut), running totals and the
 * DeflateEngine that compresses. read moves bytes out of the input window and updates the
 * checksum, and flushPending moves the engine's pending bytes into the output window. end discards
 * the engine, so any later deflate or end call throws.
 */
package lib.common.internal.bitwriter;

import app.codec.exception.UnsupportedException;
import app.engine.core.lib.internal.runtime.compression.Adler32Util;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;

public final class DeflateStream {
	public byte[] inputBuffer;
	public int bufferPos;
	public int available;
	public long totalIn;
	public byte[] outputBuffer;
	public int outputPos;
	public int availOut;
	private long checksum;
	public long totalOut;
	public DeflateEngine deflateEngine;
	private int compressionLevel;
	public int windowBits;
	public int strategy;

	/**
	 * Defaults are level 6, window bits 15 and strategy 0, with wrapping requested.
	 */
	public DeflateStream() {
		this.compressionLevel = 6;
		this.windowBits = 15;
		this.strategy = 0;
		if (this.initDeflate(true) != 0) {
			throw new UnsupportedException("Cannot initialize for deflate.");
		}
	}

	/**
	 * Replaces any existing engine and passes this stream to it together with the current level;
	 * in the constructor, a nonzero status counts as failure.
	 */
	private int initDeflate(boolean wrap) {
		this.deflateEngine = new DeflateEngine();
		this.deflateEngine.setWrapMode(wrap);
		return this.deflateEngine.initialize(this, this.compressionLevel);
	}

	public final int read(byte[] buffer, int offset, int count) {
		// Copies at most available bytes: with 5 available and count 10, five bytes are copied and
		// available drops to 0.
		int availableCount = this.available;
		if (availableCount <= count) {
			count = availableCount;
		}

		if (count == 0) {
			return 0;
		} else {
			this.available -= count;
			// The checksum covers the bytes before they leave the input window, and only when the
			// engine uses one.
			if (this.deflateEngine.usesChecksum()) {
				this.checksum = Adler32Util.updateAdler(TypeUtil.convert(this.checksum, 11), this.inputBuffer,
						this.bufferPos, count);
			}

			System.arraycopy(this.inputBuffer, this.bufferPos, buffer, offset, count);
			this.bufferPos += count;
			this.totalIn += (long) count;
			return count;
		}
	}

	public final int resetWithLevel(int level, boolean wrap) {
		this.compressionLevel = level;
		return this.initDeflate(wrap);
	}

	public final int deflate(boolean flush) {
		if (this.deflateEngine == null) {
			throw new UnsupportedException("No Deflate State!");
		} else {
			return this.deflateEngine.deflate(flush);
		}
	}

	public final void setChecksum(long checksum) {
		this.checksum = checksum;
	}

	public final long getChecksum() {
		return this.checksum;
	}

	public final void flushPending() {
		int count = this.deflateEngine.getPendingCount();
		int space = this.availOut;
		// The copy is limited by availOut: with 100 pending and 40 free, 40 bytes move, 60 stay
		// pending and the offset advances by 40.
		if (count > space) {
			count = space;
		}

		if (count != 0) {
			if (this.deflateEngine.getPending().length <= this.deflateEngine.getPendingOffset()
					|| this.outputBuffer.length <= this.outputPos
					|| this.deflateEngine.getPending().length < this.deflateEngine.getPendingOffset() + count
					|| this.outputBuffer.length < this.outputPos + count) {
				throw new UnsupportedException(SystemStrings.formatString("Invalid State. (pending.Length={0}, pendingCount={1})",
						this.deflateEngine.getPending().length, this.deflateEngine.getPendingCount()));
			}

			System.arraycopy(this.deflateEngine.getPending(), this.deflateEngine.getPendingOffset(), this.outputBuffer,
					this.outputPos, count);
			this.outputPos += count;
			this.totalOut += (long) count;
			this.availOut -= count;
			this.deflateEngine.setPendingCount(this.deflateEngine.getPendingCount() - count);
			// Once the pending bytes are drained, the offset returns to 0, so the pending buffer
			// is refilled from its start.
			if (this.deflateEngine.getPendingCount() == 0) {
				this.deflateEngine.setPendingOffset(0);
			} else {
				this.deflateEngine.setPendingOffset(this.deflateEngine.getPendingOffset() + count);
			}
		}
	}

	public final int end() {
		if (this.deflateEngine == null) {
			throw new UnsupportedException("No Deflate State!");
		} else {
			int status = this.deflateEngine.end();
			this.deflateEngine = null;
			return status;
		}
	}
}
