/*
 * Hands out OffsetStream wrappers around a replaceable sink, which defaults to a shared discarding
 * stream. create reads the sink each time it runs, so setSink affects only streams created after
 * the change.
 */
package app.pattern.stream;

import lib.common.geometry.OffsetStream;
import lib.common.geometry.SourceProvider;
import app.io.streams.AsyncStream;

public class StreamSource extends SourceProvider {
	/**
	 * Every source without its own sink shares this one; it has no fields, so sharing it shares no
	 * state.
	 */
	private static final AsyncStream NULL_SINK = new NullStream();

	private AsyncStream sink = NULL_SINK;
	private final boolean buffered;

	public StreamSource() {
		buffered = false;
	}

	public StreamSource(AsyncStream sink) {
		this(sink, false);
	}

	public StreamSource(AsyncStream sink, boolean buffered) {
		this.sink = sink;
		this.buffered = buffered;
	}

	public final boolean isBuffered() {
		return buffered;
	}

	@Override
	public final OffsetStream create() {
		// Buffering is requested only when buffered is true and a sink other than the shared
		// default is set.
		return new OffsetStream(sink, sink != NULL_SINK && buffered);
	}

	public final void setSink(AsyncStream sink) {
		this.sink = sink;
	}

	public final AsyncStream getSink() {
		return sink;
	}

	public final AsyncStream getStream() {
		return getSink();
	}
}
