/*
 * Carries per-request state for an async stream callback: a state code, challenge response,
 * response stream, pending handler and a token slice. The setters for response, challenge and
 * state also call releaseHandle with the caller's flag; reset clears state, challenge and token
 * slice and calls resetBase, leaving response, handler, keepAlive and authenticated untouched.
 */
package app.http.auth;

import app.io.streams.AsyncStream;
import flags.Pending;
import flags.TaskBase;

class PooledConnection extends IStreamCallback
{
	private WebResponse challenge;
	public boolean keepAlive;
	private AsyncStream response;
	private int state;
	public boolean authenticated;
	private Pending handler;
	private byte[] token;
	private int tokenOffset;
	private int tokenLength;

	public PooledConnection(TaskBase owner, Object state)
	{
		super(owner, state);
	}
	
	/**
	 * The tag byte is accepted but not stored.
	 */
	public PooledConnection(TaskBase owner, Object state, byte tag)
	{
		super(owner, state);
	}
	
	/**
	 * Keeps the caller's array itself, so later changes to it are visible through getToken.
	 */
	public PooledConnection(TaskBase owner, Object state, byte[] token, int tokenOffset, int tokenLength)
	{
		super(owner, state);
		this.token = token;
		this.tokenOffset = tokenOffset;
		this.tokenLength = tokenLength;
	}
	
	final AsyncStream getResponse()
	{
		return this.response;
	}
	
	final int getTokenLength()
	{
		return this.tokenLength;
	}
	
	final void reset()
	{
		this.state = 0;
		this.challenge = null;
		this.token = null;
		this.tokenOffset = (0);
		this.tokenLength = (0);
		this.resetBase();
	}
	
	final void setState(int state)
	{
		this.state = (state);
	}
	
	final void setHandler(Pending handler)
	{
		this.handler = (handler);
	}
	
	final int getState()
	{
		return this.state;
	}
	
	final byte[] getToken()
	{
		return this.token;
	}
	
	final int getTokenOffset()
	{
		return this.tokenOffset;
	}
	
	final void setResponse(boolean flag, AsyncStream response)
	{
		this.response = (response);
		this.releaseHandle(flag);
	}
	
	final WebResponse getChallenge()
	{
		return this.challenge;
	}
	
	final void setChallenge(boolean flag, WebResponse challenge)
	{
		this.challenge = (challenge);
		this.releaseHandle(flag);
	}
	
	final Pending getHandler()
	{
		return this.handler;
	}
	
	final void clearState()
	{
		this.close();
	}
	
	final void updateState(boolean flag, int state)
	{
		this.state = (state);
		this.releaseHandle(flag);
	}
}
