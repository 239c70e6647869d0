/*
 * Policy that accepts options only when they are a ScanConfig, and hands back a new
 * PsdImageCreator on each request for its factory.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.ImageFactory;
import lib.common.geometry.Region;
import codec.model.ScanConfig;

public class IndexedLayerPolicy implements Region
{
	@Override
	public ImageFactory getImageFactory()
	{
		return new PsdImageCreator();
	}

	@Override
	public boolean accepts(AbstractImageOptions options)
	{
		return app.dex.util.access.TypeUtil.isInstance(options, ScanConfig.class);
	}
}
