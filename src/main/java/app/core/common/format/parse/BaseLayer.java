package app.core.common.format.parse;

/**
 * Base of the format parsers that read from a CountingStream; passing one to the stream's equals
 * tells the stream's listener that the parser closed.
 */
public abstract class BaseLayer {
}
