package lib.common.cidfont;

import font.opentype.table.TrueTypeFont3;
import app.array.ArrayUtils2;

public final class TrueTypeFontHandler extends AbstractType1Font
{
	public TrueTypeFontHandler(app.number.value.PdfEncryptable wrapped)
	{
		super(wrapped);
	}

	/**
	 * Gives the string the font's encoding only if it has none yet, then measures chars
	 * first..last inclusive.
	 */
	private double measureRange(app.number.value.PdfString bs, int first, int last, double fontSize, RectangleD[] charBounds)
	{
		if (getEncoding() != null && bs.getEncoding() == null)
		{
			bs.setEncoding(getEncoding());
		}
		return measureChars(bs.getStringValue(), bs.getText(), first, last, fontSize, charBounds);
	}

	private double measureChars(String encoded, String content, int first, int last, double fontSize, RectangleD[] charBounds)
	{
		double result = 0.0;
		app.collections.GrowableList widths = getWidths();
		if (widths != null)
		{
			int firstChar = getFirstChar();
			for (int i = first; i <= last; i++)
			{
				app.number.value.PdfObject tobj;
				double value = 0.0;
				// The Widths entry is used only when the code is nonzero, at least FirstChar and
				// inside the array. With FirstChar 32, code 65 reads index 33. Otherwise the
				// fallback below is used, or the width is 0.
				if (encoded.charAt(i) != '\0' && encoded.charAt(i) >= firstChar && widths.size() > encoded.charAt(i) - firstChar)
				{
					tobj = (app.number.value.PdfObject)widths.get(encoded.charAt(i) - firstChar);
					value = tobj.asNumber().getDoubleValue();
				}
				else if (getFontDescriptor2() != null && getFontDescriptor2().getMissingWidth() != null && !getFontDescriptor2().getMissingWidth().isEmpty())
				{
					tobj = getFontDescriptor2().getMissingWidth();
					value = tobj.asNumber().getDoubleValue();
				}
				// Widths are in thousandths of the font size: 500 at size 12 gives 6.
				double charWidth = value * fontSize / 1000.0;
				result += charWidth;
				if (charBounds != null)
				{
					// Bounds are indexed from 0 relative to first.
					charBounds[i - first] = new RectangleD(charWidth, fontSize);
				}
			}
		}
		else if (getLoadedFont() != null && ((TrueTypeFont3)getLoadedFont()).getFontFile().getGlyfTable() != null)
		{
			for (int i = first; i <= last; i++)
			{
				font.opentype.table.ValueKey glyphId = getLoadedFont().getEncoding().getGlyphId(content.charAt(i));
				// Rescales the advance to 1000 units per em, the same scale as Widths. The mask
				// reads units per em as unsigned 32-bit.
				double w = getLoadedFont().getMetrics().measure(glyphId) / (getLoadedFont().getMetrics().getUnitsPerEm() & 0xffffffffL) * 1000.0;
				double charWidth = w * fontSize / 1000.0;
				result += charWidth;
				if (charBounds != null)
				{
					charBounds[i - first] = new RectangleD(charWidth, fontSize);
				}
			}
		}
		return result;
	}

	@Override
	public final double measure(app.number.value.PdfString text, double fontSize)
	{
		// Empty text gives last = -1, so nothing is measured and the result is 0.
		return measureRange(text, 0, text.getText().length() - 1, fontSize, (RectangleD[]) null);
	}

	@Override
	public final double scaleWidth(double value)
	{
		double result = super.scaleWidth(value);
		// This fallback applies only when the base result is exactly 0 and a TrueType font is
		// loaded. The metric divided by the em size gives a per-unit factor.
		if (result == 0.0 && getLoadedFont() instanceof TrueTypeFont3)
		{
			TrueTypeFont3 truetype = (TrueTypeFont3)getLoadedFont();
			double head = (double)truetype.getFontFile().getHheaTable().getAscender() / (truetype.getFontFile().getHeadTable().getUnitsPerEm() & 0xffffffffL);
			result = head * value;
		}
		return result;
	}

	@Override
	public final double scaleHeight(double value)
	{
		double result = super.scaleHeight(value);
		if (result == 0.0 && getLoadedFont() instanceof TrueTypeFont3)
		{
			TrueTypeFont3 truetype = (TrueTypeFont3)getLoadedFont();
			double head = (double)truetype.getFontFile().getHheaTable().getDescender() / (truetype.getFontFile().getHeadTable().getUnitsPerEm() & 0xffffffffL);
			result = head * value;
		}
		return result;
	}

	@Override
	public final double getDoubleProperty(String text, double fontSize)
	{
		// The encoded copy supplies the width codes; the original text is left as is.
		String str = (getEncoding() != null) ? getEncoding().encode(text) : text;
		return measureChars(str, text, 0, text.length() - 1, fontSize, null);
	}

	@Override
	public final void writeFontFile(app.number.value.PdfEncryptable pdfEncryptable)
	{
		// Without a font descriptor, nothing is written.
		if (getFontDescriptor2() != null)
		{
			app.number.value.PdfDictionary dict = getFontDescriptor2().asDictionary();
			if (dict.containsKey("FontFile2"))
			{
				app.number.value.PdfEncryptable non = dict.getObject("FontFile2").getIndirectObject();
				if (non != null)
				{
					// The previous FontFile2 object is deleted from the document before it is
					// replaced, so it is not left behind.
					getSourceRef().addEntry(non);
				}
				dict.putIndirectEntry("FontFile2", pdfEncryptable);
			}
			else
			{
				dict.putEntry("FontFile2", pdfEncryptable);
			}
		}
	}

	@Override
	public final double measureRange(app.number.value.PdfString bytes, int first, int last, double fontSize, RectangleD[][] charBounds)
	{
		// charBounds[0] is an out parameter with one slot per char in the inclusive range.
		charBounds[0] = ArrayUtils2.createArray(RectangleD.class, last - first + 1);
		return measureRange(bytes, first, last, fontSize, charBounds[0]);
	}
}
