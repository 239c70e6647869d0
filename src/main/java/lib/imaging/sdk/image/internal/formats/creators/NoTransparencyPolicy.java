/*
 * Policy whose accepts check returns false for every options object; its factory getter returns a
 * new ColorModeImageCreator on each call.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.ImageFactory;
import lib.common.geometry.Region;

public class NoTransparencyPolicy implements Region
{
	@Override
	public ImageFactory getImageFactory()
	{
		return new ColorModeImageCreator();
	}

	@Override
	public boolean accepts(AbstractImageOptions options)
	{
		return false;
	}
}
