package app.svg.parse;

import app.state.ElementState;

/**
 * Decodes the text of an SVG document from its bytes; DefaultSvgParser.wrap adapts an SvgParser
 * to it.
 */
public interface SvgTextDecoder {

	String decode(byte[] buffer, int offset, String quotePattern, boolean[] unicodeBom);

	String decodeText(byte[] bytes, String quotePattern);

	void handle(ElementState request);
}
