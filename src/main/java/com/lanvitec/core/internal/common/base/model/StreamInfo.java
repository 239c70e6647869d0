/*
 * Mutable description of one stream part, as held in the parts array of Block. It holds raw bytes,
 * a position, offset and size, a count, flags, mode, version, timestamp and checksum, plus Metrics
 * entries and Chunk pieces. Setters store their arguments unchanged, and getters hand them back.
 */
package com.lanvitec.core.internal.common.base.model;

public class StreamInfo {
	private Metrics[] entries;
	/**
	 * The array is kept as given, so its contents can change through any other reference to it.
	 */
	private byte[] data; // raw byte array
	private long position; 
	private Chunk[] chunks;
	private int count;
	private int flags;
	private long timestamp;
	private long checksum;
	private long size; 
	private int version;
	private int mode;
	private long offset;
	
	// Getters and setters 
	public long getTimestamp() {
		return timestamp;
	}
	
	public int getMode() {
		return mode;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setEntries(Metrics[] entries) {
		this.entries = entries;
	}

	public void setChunks(Chunk[] chunks) {
		this.chunks = chunks;
	}

	public long getPosition() {
		return position;
	}

	public Metrics[] getEntries() {
		return entries;
	}

	public int getFlags() {
		return flags;
	}

	public Chunk[] getChunks() {
		return chunks;
	}

	public long getChecksum() {
		return checksum;
	}

	public int getCount() {
		return count;
	}

	public void setChecksum(long checksum) {
		this.checksum = checksum;
	}

	public long getOffset() {
		return offset;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public long getSize() {
		return size;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public byte[] getData() {
		return data;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getVersion() {
		return version;
	}
}
