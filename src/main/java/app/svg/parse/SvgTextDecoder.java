package app.svg.parse;

import app.state.ElementState;
import app.svg.parser.TextDecoder;

/**
 * Decodes the text of an SVG document from its bytes; DefaultSvgParser.wrap adapts an SvgParser
 * to it.
 */
public interface SvgTextDecoder extends TextDecoder {

	String decode(byte[] buffer, int offset, String quotePattern, boolean[] unicodeBom);

	String decodeText(byte[] bytes, String quotePattern);

	void handle(ElementState request);
}
