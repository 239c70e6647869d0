/*
 * Mutable record of one block: start and end lines with a line count, start and end times, a
 * nesting level, a payload size, head and next TagTree references, and an array of StreamInfo
 * parts. Setters store the values they are given, and getters return them, with no checks.
 */
package com.lanvitec.core.internal.common.base.model;

import app.belravo.TagTree;

public class Block {
	private int startLine;
	private int endLine;
	private int lineCount;
	private long startTime;
	private int level;
	private long endTime;
	private TagTree head;
	private StreamInfo[] parts;
	private long payloadSize;
	private TagTree next;

	// Getters and setters 
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getEndLine() {
		return endLine;
	}

	public int getStartLine() {
		return startLine;
	}

	public void setEndLine(int endLine) {
		this.endLine = endLine;
	}

	public int getLevel() {
		return level;
	}

	public void setHead(TagTree head) {
		this.head = head;
	}

	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartLine(int startLine) {
		this.startLine = startLine;
	}

	/**
	 * The array is kept by reference, so later writes by the caller to its elements show through
	 * getParts.
	 */
	public void setParts(StreamInfo[] parts) {
		this.parts = parts;
	}

	public TagTree getHead() {
		return head;
	}

	public int getLineCount() {
		return lineCount;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public StreamInfo[] getParts() {
		return parts;
	}

	public long getPayloadSize() {
		return payloadSize;
	}

	public void setPayloadSize(long payloadSize) {
		this.payloadSize = payloadSize;
	}

	public TagTree getNext() {
		return next;
	}

	public void setNext(TagTree next) {
		this.next = next;
	}

}
