/*
 * Abstract base for a layer view built from a PdfDocumentContext: the constructor records the
 * context and parent and picks a ByteBlock out of the context's children, while subclasses supply
 * the raw name, tab format, font spec and color writer.
 */
package color;

import app.arrays.dynamic.CharUnicodeUtil;
import app.arrays.dynamic.SystemStrings;
import lib.common.geometry.Color2;
import lib.common.geometry.FontSpec;
import lib.common.geometry.TabbedStringFormat;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import psd.header.ImageResource;
import psd.document.Anchor;
import lib.common.resources.ByteBlock;
import app.dex.util.access.TypeUtil;

public abstract class FilterLayerBase
{

	private PdfDocumentContext owner;
	private Anchor parent;
	private ByteBlock child;
	public String getTrimmedName()
	{
		String rawName = getRawName();
		// Drops only one trailing NUL character, so "Layer\0" becomes "Layer".
		return CharUnicodeUtil.areEqual(rawName.charAt(rawName.length() - 1), '\0') ? SystemStrings.substring(rawName, 0, rawName.length() - 1) : rawName;
	}



	public abstract FontSpec createFilter();



	public FilterLayerBase(PdfDocumentContext layer, Anchor parent)
	{
		this.owner = layer;
		this.parent = parent;

		for (ImageResource resource : layer.getChildren())
		{
			// If several children are ByteBlocks, the last one wins; with none, child stays null.
			if (TypeUtil .isInstance(resource, ByteBlock .class))
				this.child = (ByteBlock) resource;
		}
	}


	public abstract String getRawName();

	public abstract TabbedStringFormat getTabFormat();

	public abstract Color2 createWriter();

	public PdfDocumentContext getOwner()
	{
		return owner;
	}
}
