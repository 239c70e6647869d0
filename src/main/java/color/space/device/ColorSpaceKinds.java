/*
 * Builds a node under the color space kinds name, either empty or with children c0, c1 and so on
 * taken from an iterable.
 */
package color.space.device;

import app.collections.ResettableIterable;
import color.space.ColorSpaceNames;

public class ColorSpaceKinds extends ColorSpaceBase
{
	public ColorSpaceKinds()
	{
		super(ColorSpaceNames.COLOR_SPACE_KINDS);
	}

   public ColorSpaceKinds(ResettableIterable items)
	{
		super(items, ColorSpaceNames.COLOR_SPACE_KINDS);
	}
}
