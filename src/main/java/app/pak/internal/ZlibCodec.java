/*
 * Holds the input and output buffer windows and the byte counters that a DeflateState or an
 * InflateState works on. Callers point nextIn and nextOut at arrays, set the indexes and available
 * counts, then call deflate or inflate, and the state advances those fields. Only one direction
 * can be active: starting deflate after inflate, or inflate after deflate, throws. The end methods
 * drop the state, and any later deflate or inflate call throws until a new initialize call.
 */
package app.pak.internal;

import app.array.StringUtil;

/**
 * ZLIB stream codec.
 */
public final class ZlibCodec {
	DeflateState deflateState;
	private InflateState inflateState;
	/**
	 * Read from nextInIndex for availableBytesIn bytes and written from nextOutIndex for
	 * availableBytesOut bytes, and totalBytesIn and totalBytesOut keep cumulative counts.
	 */
	public byte[] nextIn;
	public byte[] nextOut;
	public long totalBytesIn;
	public long totalBytesOut;
	public String message;
	public int nextInIndex;
	public int nextOutIndex;
	public int availableBytesIn;
	public int availableBytesOut;
	public int compressionLevel = 6;
	public int windowBits = 15;
	public int strategy = 0;
	long checksum;
	// -- Methods --
	/** Initializes the ZLIB compression */
	private int initializeDeflate(boolean expectRfc1950Header) {
		if (inflateState != null) throw new ArchiveException("You may not call InitializeDeflate() after calling InitializeInflate().");
		deflateState = new DeflateState();
		deflateState.setup(expectRfc1950Header);
		// Reads the current compressionLevel, windowBits and strategy fields, so those must be set
		// before this call.
		return deflateState.initialize(this, compressionLevel, windowBits, strategy);
	}
	/** Releases the deflate state.*/
	public final int endDeflate() {
		if (deflateState == null) throw new ArchiveException("No Deflate State!");
		deflateState = null;
		return 0;
	}
	/** Flush as much pending output as possible.*/
	final void flushPending() {
		// Copies min(pendingCount, availableBytesOut) bytes. With 300 pending and 100 available,
		// 100 bytes are copied, pendingOut moves ahead by 100 and 200 stay pending for the next
		// call.
		int len = deflateState.pendingCount;
		int available = availableBytesOut;
		if (len > available) len = available;
		if (len == 0) return;
		// Rejects a copy that would start or run past the end of either array, before
		// System.arraycopy is reached.
		if (deflateState.pending.length <= deflateState.pendingOut || nextOut.length <= nextOutIndex || deflateState.pending.length < (deflateState.pendingOut + len )|| nextOut.length < (nextOutIndex + len)) {
			throw new ArchiveException(StringUtil.format( "Invalid State. (pending.Length={0}, pendingCount={1})", deflateState.pending.length, deflateState.pendingCount));
		}
		System.arraycopy(deflateState.pending, deflateState.pendingOut, nextOut, nextOutIndex, len);
		nextOutIndex += len;
		deflateState.pendingOut += len;
		totalBytesOut += len;
		availableBytesOut -= len;
		deflateState.pendingCount -= len;
		// Once the pending bytes are drained, the read offset goes back to the start, so the next
		// pending data fills the array from index 0.
		if (deflateState.pendingCount == 0) deflateState.pendingOut = 0;
	}
	/** Compress data bytes.*/
	public final int deflate(int flush) {
		if (deflateState == null) throw new ArchiveException("No Deflate State!");
		return deflateState.deflate(flush);
	}
	/** Initialize the ZLIB decompression */
	public final int initializeInflate(boolean expectRfc1950Header) {
		return initializeInflate(windowBits, expectRfc1950Header);
	}
	public final int initializeInflate(int windowBits, boolean expectRfc1950Header) {
		this.windowBits = windowBits;
		if (deflateState != null) throw new ArchiveException("You may not call InitializeInflate() after calling InitializeDeflate().");
		inflateState = new InflateState(expectRfc1950Header);
		inflateState.owner = this;
		message = null;
		inflateState.blocks = null;
		// Accepts only 8 to 15, and ends the new state before throwing.
		if (windowBits < 8 || windowBits > 15) {
			inflateState.end();
			throw new ArchiveException("Bad window size.");
		}
		inflateState.wbits = windowBits;
		// The sliding window is 1 << windowBits bytes, so 15 gives 32768. The blocks get a
		// reference to the inflate state only when the header is not suppressed.
		inflateState.blocks = new InflateBlocks(this, inflateState.nowrap() ? null : inflateState, 1 << windowBits);
		inflateState.reset();
		return 0;
	}
	/** Initializes the ZLIB compression with the given level */
	public final int initializeDeflate(int level, boolean expectRfc1950Header) {
		// Stored in the field that the private overload passes to DeflateState.initialize.
		compressionLevel = level;
		return initializeDeflate(expectRfc1950Header);
	}
	/** Decompress ZLIB data */
	public final int inflate(int flush) {
		if (inflateState==null) throw new ArchiveException("No Inflate State!");
		return inflateState.inflate();
	}
	/** Ends the ZLIB decompression */
	public final int endInflate() {
		if (inflateState == null) throw new ArchiveException("No Inflate State!");
		// Clearing the reference after end makes any later inflate or endInflate call throw.
		inflateState.end();
		inflateState = null;
		return 0;
	}
}
