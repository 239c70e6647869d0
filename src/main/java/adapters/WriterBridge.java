package adapters;

// Forwards written attributes to the given sink.
final class WriterBridge extends BoolDecoder.LongWriter {
	private BoolDecoder.LongSink delegate;

	/**
	 * The decoder argument is not kept. Only the sink is stored.
	 */
	WriterBridge(BoolDecoder decoder, BoolDecoder.LongSink sink) {
		super();
		this.delegate = sink;
	}

	@Override
	public final void writeAttribute(String name, long value) {
		delegate.writeEntry(name, value);
	}
}
