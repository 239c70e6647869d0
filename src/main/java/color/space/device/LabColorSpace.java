/*
 * Builds a node under the Lab color space name, either empty or with children c0, c1 and so on
 * from an iterable.
 */
package color.space.device;

import app.collections.ResettableIterable;
import color.space.ColorSpaceNames;

public class LabColorSpace extends ColorSpaceBase
{
  public LabColorSpace()
  {
    super(ColorSpaceNames.LAB_COLOR_SPACE);
  }

  public LabColorSpace(ResettableIterable items)
  {
    super(items, ColorSpaceNames.LAB_COLOR_SPACE);
  }
}
