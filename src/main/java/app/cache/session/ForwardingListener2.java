package app.cache.session;

import app.array.Awaiter;
import app.array.Node2;

/**
 * Forwards each received {@link Awaiter} to the owning {@link BaseLayer}.
 */
final class ForwardingListener2 extends Node2 {
	
	/** The engine. */
	private BaseLayer engine;
	
	/**
	 * Instantiates a new forwarding listener 2.
	 *
	 * @param engine the engine
	 */
	ForwardingListener2(BaseLayer engine) {
		this.engine = engine;
	}
	
	@Override
	public final void apply(Awaiter message) {
		// Every message goes straight to the engine; this listener adds no handling of its own.
		engine.handleAwaiter(message);
	}
}
