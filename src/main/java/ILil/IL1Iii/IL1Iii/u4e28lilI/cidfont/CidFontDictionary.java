package ILil.IL1Iii.IL1Iii.u4e28lilI.cidfont;

import app.number.value.DocumentContext;
import app.number.value.PdfNamed;

/**
 * CID font entries: descriptor, widths, system info, and the holder that supplies its CMap.
 */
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
