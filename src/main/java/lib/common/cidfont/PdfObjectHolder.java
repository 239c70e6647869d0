/*
 * Declares a holder that exposes a CMap plus the context and type it overrides from BoolDecoder.
 */
package lib.common.cidfont;

import app.number.value.DocumentContext;
import app.number.value.PdfNamed;
import app.font.cmap.CMap;

public interface PdfObjectHolder extends BoolDecoder {
	CMap getResources2();

	@Override
	public PdfNamed getType();

	@Override
	DocumentContext getContext();
}
