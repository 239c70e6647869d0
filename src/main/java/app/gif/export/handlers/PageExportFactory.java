/*
 * Pairs session options with DrawingLayer images and hands such pairs to a WmfExporter; every
 * other combination is declined. Each createContext call builds a new exporter.
 */
package app.gif.export.handlers;

import codec.model.Session;
import app.drawing.DrawingLayer;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.Encoder;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.PaintHandler;

public class PageExportFactory implements PaintHandler
{
	@Override
	public Encoder createContext()
	{
		return new WmfExporter();
	}

	@Override
	public boolean apply(BaseImage image, AbstractImageOptions optionsBase)
	{
		return TypeUtil.isInstance(optionsBase, Session.class) && TypeUtil.isInstance(image, DrawingLayer.class);
	}
}
