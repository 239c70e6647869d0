package app.pak.internal;

import app.files.stream.AsyncStream;

/**
 * Runs a ZlibCodec between a caller's buffers and a base stream. Mode 0 compresses and mode 1
 * decompresses, whichever direction the data moves: written data is transformed into the base
 * stream, read data is transformed out of it. Flavor 1950 uses the ZLIB format, 1951 raw
 * deflate data.
 */
final class StreamCodec {
	final AsyncStream baseStream;
	final int mode;
	final ZlibCodec zlib = new ZlibCodec();
	private final boolean leaveOpen;
	private final byte[] work = new byte[16384];
	private boolean wrote;
	private boolean inputEnded;
	private boolean streamEnded;

	StreamCodec(AsyncStream stream, int mode, int level, int flavor, boolean leaveOpen) {
		this.baseStream = stream;
		this.mode = mode;
		this.leaveOpen = leaveOpen;
		if (mode == 0) {
			zlib.initializeDeflate(level, flavor == 1950);
		} else {
			zlib.initializeInflate(flavor == 1950);
		}
	}

	private int step(int flush) {
		return mode == 0 ? zlib.deflate(flush) : zlib.inflate(flush);
	}

	private void checkResult(int rc) {
		if (rc != 0 && rc != 1 && rc != -5) {
			throw new ArchiveException((mode == 0 ? "Deflating: " : "Inflating: ") + zlib.message);
		}
	}

	void write(byte[] buffer, int offset, int count) {
		wrote = true;
		zlib.nextIn = buffer;
		zlib.nextInIndex = offset;
		zlib.availableBytesIn = count;
		do {
			zlib.nextOut = work;
			zlib.nextOutIndex = 0;
			zlib.availableBytesOut = work.length;
			int rc = step(0);
			checkResult(rc);
			int produced = work.length - zlib.availableBytesOut;
			if (produced > 0) baseStream.write(work, 0, produced);
			if (rc == 1 || (produced == 0 && rc == -5)) break;
		} while (zlib.availableBytesIn > 0 || zlib.availableBytesOut == 0);
	}

	/**
	 * Returns the number of bytes placed in buffer; 0 once the data is used up.
	 */
	int read(byte[] buffer, int offset, int count) {
		if (count == 0 || streamEnded) return 0;
		zlib.nextOut = buffer;
		zlib.nextOutIndex = offset;
		zlib.availableBytesOut = count;
		while (zlib.availableBytesOut == count) {
			if (zlib.availableBytesIn == 0 && !inputEnded) {
				int n = baseStream.read(work, 0, work.length);
				if (n <= 0) {
					inputEnded = true;
				} else {
					zlib.nextIn = work;
					zlib.nextInIndex = 0;
					zlib.availableBytesIn = n;
				}
			}
			// When compressing, the end of the base stream finishes the compressed data.
			int rc = step(inputEnded && mode == 0 ? 4 : 0);
			checkResult(rc);
			if (rc == 1) {
				streamEnded = true;
				break;
			}
			if (inputEnded && rc == -5) break;
		}
		return count - zlib.availableBytesOut;
	}

	void flush() {
		if (wrote && mode == 0) {
			finishOutput(2);
		}
		baseStream.flush();
	}

	private void finishOutput(int flush) {
		zlib.nextIn = null;
		zlib.nextInIndex = 0;
		zlib.availableBytesIn = 0;
		while (true) {
			zlib.nextOut = work;
			zlib.nextOutIndex = 0;
			zlib.availableBytesOut = work.length;
			int rc = zlib.deflate(flush);
			checkResult(rc);
			int produced = work.length - zlib.availableBytesOut;
			if (produced > 0) baseStream.write(work, 0, produced);
			if (rc == 1 || zlib.availableBytesOut != 0) break;
		}
	}

	/**
	 * Writes out what compressed data is still held, ends the codec and closes the base stream
	 * unless it is to be left open.
	 */
	void close() {
		try {
			if (mode == 0) {
				if (wrote) finishOutput(4);
				zlib.endDeflate();
			} else {
				zlib.endInflate();
			}
		} finally {
			if (!leaveOpen) baseStream.close();
		}
	}
}
