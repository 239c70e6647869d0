/*
 * Acts as a font that measures everything as zero, reports an embedded font file and ignores font
 * file writes; its only real data is a lazily read Resources dictionary.
 */
package lib.common.cidfont;

import pdf.page.content.ResourceHost;
import app.number.value.PdfEncryptable;
import app.number.value.PdfString;
import app.array.ArrayUtils2;
import app.factory.PdfFactory;

public class ResourceNode extends AbstractType1Font implements PdfObjectHolder
{
	private ResourceHost resources;
	
	public ResourceNode(PdfEncryptable pdfDictionary)
	{
		super(pdfDictionary);
		
	}
	@Override
	public final double measure(PdfString s, double num)
	{
		return 0d;
	}
	@Override
	public final void updateFontFile(boolean b)
	{
		
	}
	@Override
	public final boolean isFontFileEmbedded()
	{
		return true;
	}
	@Override
	public final double getDoubleProperty(java.lang.String s, double num)
	{
		return 0;
	}
	public final ResourceHost getResources()
	{
		// Cached after the first lookup; without a Resources entry it stays null and each call
		// checks again.
		if (resources == null && getFontDict().containsKey("Resources"))
			resources = PdfFactory.createResourcesWrapper(getFontDict().getObject("Resources").asDictionary());
		
		return resources;
	}
	@Override
	public final double measureRange(PdfString s, int n, int n1, double num, RectangleD[][] rectangles)
	{
		// The slot count is n1 - n + 1, so codes 2 to 5 give 4 slots.
		rectangles[0] = ArrayUtils2.createArray(RectangleD.class, n1 - n + 1);
		return 0d;
	}
	@Override
	public final void writeFontFile(PdfEncryptable fontStream)
	{
		
	}
}
