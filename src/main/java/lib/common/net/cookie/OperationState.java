/*
 * Holds the data of one asynchronous stream operation on top of CompletableCall: an optional
 * buffer slice, the bytes transferred, a resulting AsyncStream, an HttpResponse and an Awaiter.
 * Each finishWith variant and setSessionKey stores its result before calling finish, so the value
 * is already in place when completion is observed. notifyCallback clears the per-operation fields
 * and calls reset, so the instance can be reused for another operation.
 */
package lib.common.net.cookie;

import app.array.Awaiter;
import app.array.Node2;
import app.files.stream.AsyncStream;

class OperationState extends CompletableCall {
	private HttpResponse sessionKey;
	private byte[] buffer;
	private int bufferOffset;
	private int bufferCount;
	public boolean isAsync;
	public boolean isComplete;
	private Awaiter response;
	private AsyncStream connection;
	private int bytesTransferred;
	
	public OperationState(Node2 node, Object state) {
		super(node, state);
	}
	
	public OperationState(Node2 node, Object state, byte[] buffer, int offset, int count) {
		super(node, state);
		this.buffer = buffer;
		this.bufferOffset = offset;
		this.bufferCount = count;
	}
	
	public OperationState(Node2 node, Object array, byte flags) {
		super(node, array);
	}
	
	final void finishWithCount(boolean succeed, int bytecount) {
		bytesTransferred = bytecount;
		finish(succeed);
	}
	
	final void finishWithConnection(boolean succeed, AsyncStream stream) {
	    connection = stream;
	    finish(succeed);
	}
	
	final void setBytesTransferred(int count) {
		this.bytesTransferred = count;
	}
	
	/**
	 * Only the transfer count, session key and buffer slice are cleared here; the connection and
	 * the response Awaiter keep their values across the reset.
	 */
	final void notifyCallback() {
		bytesTransferred = 0;
		sessionKey = null;
		buffer = null;
		bufferOffset = 0;
		bufferCount = 0;
		reset();
	}
	
	final HttpResponse getSessionKey() {
		return sessionKey;
	}
	
	final byte[] getBuffer() {
		return buffer;
	}
	
	final int getBufferOffset() {
		return bufferOffset;
	}
	
	final int getBufferCount() {
		return bufferCount;
	}
	
	final int getBytesTransferred() {
		return bytesTransferred;
	}
	
	final void complete() {
		notifyIfNeeded();
	}
	
	final void setResponse(Awaiter value) {
		response = value;
	}
	
	/**
	 * The response is stored before finish, so code reacting to completion can read it through
	 * getSessionKey.
	 */
	final void setSessionKey(boolean succeed, HttpResponse state) {
		this.sessionKey = state;
	    finish(succeed);
	}
	
	final Awaiter getResponse() {
		return response;
	}
	
	final AsyncStream getConnection() {
		return connection;
	}
}
