package css.parser.handler;

/**
 * Adds no state and only forwards the message to GlyphMetrics.
 */
final class DescriptorException extends GlyphMetrics {

	public DescriptorException(String reason) {
		super(reason);
	}
}
