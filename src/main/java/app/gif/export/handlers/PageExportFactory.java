package app.gif.export.handlers;

import codec.model.Session;
import app.drawing.DrawingLayer;
import app.dex.util.access.TypeUtil;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Encoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintHandler;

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
		// Matches only Session options paired with a DrawingLayer image. Such pairs are exported
		// through WmfExporter.
		return TypeUtil.isInstance(optionsBase, Session.class) && TypeUtil.isInstance(image, DrawingLayer.class);
	}
}
