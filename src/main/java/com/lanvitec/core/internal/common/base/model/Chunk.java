/*
 * Mutable holder for a start and end position, an amplitude and a byte payload; StreamInfo keeps
 * an array of these. The payload array is stored and returned by reference.
 */
package com.lanvitec.core.internal.common.base.model;

public class Chunk {
	private double amplitude;
	private long start;
	private long end;
	private byte[] payload;

	// Getters and setters 
	public void setStart(long start) {
		this.start = start;
	}

	public long getStart() {
		return start;
	}

	public void setAmplitude(double amplitude) {
		this.amplitude = amplitude;
	}

	public long getEnd() {
		return end;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	public byte[] getPayload() {
		return payload;
	}

	public double getAmplitude() {
		return amplitude;
	}

	public void setEnd(long end) {
		this.end = end;
	}
}
