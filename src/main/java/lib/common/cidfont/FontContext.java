package lib.common.cidfont;

import document.pagetree.Measurable;
import app.number.value.PdfContextHolder;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNamed;
import app.number.value.PdfNumber;

/**
 * A font descriptor as the fonts and the font comparison read it.
 */
public interface FontContext extends PdfEncryptable {
	PdfDictionary asDictionary();

	int getFlags();

	PdfNumber getAscent();

	PdfNumber getDescent();

	Measurable getFontBBox();

	PdfNumber getItalicAngle();

	PdfNumber getLeading();

	PdfNumber getCapHeight();

	PdfNumber getXHeight();

	PdfNumber getStemV();

	PdfNumber getStemH();

	PdfNumber getMissingWidth();

	CidSetWriter getCidSet();

	void setCidSet(CidSetWriter descriptor);

	PdfContextHolder getFontFile3();

	PdfDictionary getDictionary();

	PdfContextHolder getFontFile2();

	PdfNamed getFontName();

	PdfContextHolder getFontFile();

	void setFontName(PdfNamed fontName);

	Type1Subset getCharSet();

	void setCharSet(Type1Subset charSet);

	String getBaseFontName();
}
