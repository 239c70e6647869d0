/*
 * Declares accessors for a CID font dictionary: its context and type, a settable font descriptor
 * and object holder, its width table and CID system info.
 */
package lib.common.cidfont;

import app.number.value.DocumentContext;
import app.number.value.PdfNamed;

public interface CidFontDictionary extends BoolDecoder {
	@Override
	DocumentContext getContext();

	ShortLookupTable getFontDescriptor();

	void setFontDescriptor(ShortLookupTable descriptor);

	CidWidthTable getWidthTable();

	ModelNode getCidSystemInfo();

	@Override
	PdfNamed getType();

	void setObjectHolder(PdfObjectHolder holder);

	PdfObjectHolder getObjectHolder();
}
