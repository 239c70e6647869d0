package adapters;

/**
 * Forwards each key/value pair written to it to the wrapped sink.
 */
final class KeyLongRelay extends BoolDecoder.LongWriter {
	private BoolDecoder.LongSink output;

 /**
  * Each writeAttribute call is passed unchanged to the sink's writeEntry.
  */
 KeyLongRelay(BoolDecoder owner, BoolDecoder.LongSink sink) {
		super();
		this.output = sink;
	}

	@Override
	public final void writeAttribute(String key, long value) {
		this.output.writeEntry(key, value);
	}
}
