package lib.common.cidfont;

public final class Type1FontHandler extends Type1Font
{
	public Type1FontHandler(app.number.value.PdfEncryptable wrapped)
	{
		super(wrapped);
	}

	/**
	 * Same replace-or-add rule as for FontFile2, but under the FontFile key. An earlier indirect
	 * object is deleted from the document before the new one is stored.
	 */
	@Override
	public final void writeFontFile(app.number.value.PdfEncryptable pdfEncryptable)
	{
		if (getFontDescriptor2() != null)
		{
			app.number.value.PdfDictionary dict = getFontDescriptor2().asDictionary();
			if (dict.containsKey("FontFile"))
			{
				app.number.value.PdfEncryptable non = dict.getObject("FontFile").getIndirectObject();
				if (non != null)
				{
					getSourceRef().addEntry(non);
				}
				dict.putIndirectEntry("FontFile", pdfEncryptable);
			}
			else
			{
				dict.putEntry("FontFile", pdfEncryptable);
			}
		}
	}
}
