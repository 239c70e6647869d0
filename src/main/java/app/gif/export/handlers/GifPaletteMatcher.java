/*
 * Routes session options paired with a PageSnapshot or CompatPageSnapshot image to a new
 * MetafileExporter. Both methods are final, so subclasses cannot change the match, and any other
 * option type or image type is rejected.
 */
package app.gif.export.handlers;

import app.odf.drawing.page.PageSnapshot;
import app.odf.drawing.page.CompatPageSnapshot;
import app.imaging.export.raster.MetafileExporter;
import app.dex.util.access.TypeUtil;
import codec.model.Session;
import lib.common.geometry.Encoder;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.PaintHandler;

public class GifPaletteMatcher implements PaintHandler
{
	@Override
	final public Encoder createContext()
	{
		return new MetafileExporter();
	}

	@Override
	final public boolean apply(BaseImage image, AbstractImageOptions optionsBase)
	{
		return TypeUtil.isInstance(optionsBase, Session.class) && (TypeUtil.isInstance(image, PageSnapshot.class) || TypeUtil.isInstance(image, CompatPageSnapshot.class));
	}
}
