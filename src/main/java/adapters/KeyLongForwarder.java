package adapters;

/**
 * Forwards each key/value pair written to it to the wrapped sink.
 */
final class KeyLongForwarder extends BoolDecoder.LongWriter {
	private BoolDecoder.LongSink target;

 /**
  * Each writeAttribute call is passed unchanged to the sink's writeEntry.
  */
 KeyLongForwarder(BoolDecoder owner, BoolDecoder.LongSink outer) {
		super();
		this.target = outer;
	}

	@Override
	public final void writeAttribute(String key, long value) {
		this.target.writeEntry(key, value);
	}
}
