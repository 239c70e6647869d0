/*
 * Builds a node under the color space adapter name, either with no children or with one child per
 * item of the given iterable.
 */
package color.space.device;

import app.collections.ResettableIterable;
import color.space.ColorSpaceNames;

public class ColorSpaceAdapter extends ColorSpaceBase
{
  public ColorSpaceAdapter()
  {
    super(ColorSpaceNames.COLOR_SPACE_ADAPTER);
  }

  public ColorSpaceAdapter(ResettableIterable items)
  {
    super(items, ColorSpaceNames.COLOR_SPACE_ADAPTER);
  }
}
