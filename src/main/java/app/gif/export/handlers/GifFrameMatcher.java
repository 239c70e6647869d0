package app.gif.export.handlers;

import tree.node.GroupNode;
import app.imaging.export.raster.PageExporter;
import app.dex.util.access.TypeUtil;
import codec.model.Wrapper;
import codec.model.Session;
import codec.model.ImageState;
import lib.common.geometry.Encoder;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.PaintHandler;

public class GifFrameMatcher implements PaintHandler
{
	@Override
	public Encoder createContext()
	{
		return new PageExporter();
	}

	@Override
	public boolean apply(BaseImage image, AbstractImageOptions optionsBase)
	{
		// Session and ImageState options are excluded first. After that, the options' observer
		// must be a Wrapper and the image must be a GroupNode.
		return !TypeUtil.isInstance(optionsBase, Session.class) && !TypeUtil.isInstance(optionsBase, ImageState.class) && (TypeUtil.isInstance(optionsBase.getObserver(), Wrapper.class) && TypeUtil.isInstance(image, GroupNode.class));
	}
}
