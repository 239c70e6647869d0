package lib.common.cidfont;

/**
 * Accessors over one font's PDF entries. Most getters return PDF value wrappers rather than Java
 * numbers; getFlags is the only plain int.
 */
public interface FrameFlags extends app.number.value.PdfEncryptable
{
	Type1Subset getCharSet();
	app.number.value.PdfNumber getItalicAngle();
	app.number.value.PdfContextHolder getFontFile3();
	document.pagetree.Measurable getFontBBox();
	app.number.value.PdfNumber getStemV();
	app.number.value.PdfNumber getDescent();
	CidSetWriter getCidSet();
	app.number.value.PdfNumber getStemH();
	app.number.value.PdfNumber getXHeight();
	app.number.value.PdfContextHolder getFontFile2();
	@Override
	app.number.value.DocumentContext getContext();
	int getFlags();
	app.number.value.PdfNamed getStyle();
	app.number.value.PdfNumber getMissingWidth();
	app.number.value.PdfNumber getLeading();
	app.number.value.PdfNumber getAscent();
	void setCharSet(Type1Subset value);
	void setFontName(app.number.value.PdfNamed value);
	String getName10();
	void setCidSet(CidSetWriter value);
	app.number.value.PdfContextHolder getFontFile();
	app.number.value.PdfNumber getCapHeight();
}
