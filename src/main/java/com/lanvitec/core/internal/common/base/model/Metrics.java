/*
 * Mutable record of a start and end value, a ratio and a total; StreamInfo holds an array of these
 * as its entries.
 */
package com.lanvitec.core.internal.common.base.model;

public class Metrics { 
	private long start;
	private long end;
	private double ratio;
	private long total;
	
	// Getters and setters 
	public void setStart(long start) {
		this.start = start;
	}

	public long getStart() {
		return start;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public double getRatio() {
		return ratio;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getEnd() {
		return end;
	}

}
