/*
 * Matches ChunkBase images only when the options are a BaseBuilder and hands them to a new
 * MetaImageExportHandler; a null image or null options never match, since instanceof fails.
 */
package app.gif.export.handlers;

import app.imaging.engine.core.internal.impl.metafile.ChunkBase;
import codec.model.BaseBuilder;
import lib.common.geometry.Encoder;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.PaintHandler;

public class MetaImageMatcher implements PaintHandler
{
	@Override
	public Encoder createContext()
	{
		return new MetaImageExportHandler();
	}

	@Override
	public boolean apply(BaseImage image, AbstractImageOptions optionsBase)
	{
		return (image instanceof ChunkBase) && (optionsBase instanceof BaseBuilder);
	}
}
