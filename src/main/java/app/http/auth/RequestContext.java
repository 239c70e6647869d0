package app.http.auth;

import app.arrays.dynamic.Version;
import app.io.streams.AsyncStream;
import net.WebResponseException;

/**
* Holds the state of a request: its URL, tokens, listener, buffer and phase.
* The owner field points to the ProxyExchange that manages this context.
*/
final class RequestContext {

	/**
	 * Current phase of the request; phase 4 marks an aborted request.
	 */
	private int phase;

	/**
	 * The ProxyExchange that manages this request context.
	 */
	private ProxyExchange owner;

	public int timeout;
	public String url;
	public Settings listener;
	public Version response;
	public AsyncStream buffer;
	public Version version;
	public String[] tokens;
	/**
	 * The status code of the last response head read on a pooled connection; 100 asks for the body.
	 */
	public int expectCode;

	public RequestContext() {
		// Both constructors start with phase 0. This one leaves owner null.
		this.phase = 0;
	}

	public RequestContext(ProxyExchange owner) {
		this.owner = owner;
	}

	/**
	 * Getter for the owner ProxyExchange.
	 * @return the ProxyExchange that manages this request context.
	 */
	public final ProxyExchange getOwner() {
		return this.owner;
	}

	/**
	 * Sets the phase of the request.
	 * @param phase The new phase of the request.
	 * Throws a WebResponseException if the request was aborted (phase 4) and another phase is set.
	 */
	public final void setPhase(int phase) {
		// The abort check and the write happen under one lock, so a concurrent setPhase cannot
		// slip in between them.
		synchronized(this) {
			// Phase 4 is terminal: setting 4 again is allowed, but leaving it is not.
			if(this.phase == 4 && phase != 4) {
				throw new WebResponseException("Aborted", 6);
			} else {
				this.phase = phase;
			}
		}
	}

	/**
	 * Getter for the current phase of the request.
	 * @return the integer representing the current phase of the request.
	 */
	public final int getPhase() {
		return this.phase;
	}

	/**
	 * Sets the ProxyExchange owner.
	 * @param owner The new ProxyExchange instance to set as the owner.
	 */
	public final void setOwner(ProxyExchange owner) {
		this.owner = owner;
	}

}
