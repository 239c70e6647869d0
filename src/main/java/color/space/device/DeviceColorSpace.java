/*
 * Builds a node under the device color space name, either empty or with children c0, c1 and so on
 * taken from an iterable.
 */
package color.space.device;

import app.collections.ResettableIterable;
import color.space.ColorSpaceNames;

public class DeviceColorSpace extends ColorSpaceBase
{
  public DeviceColorSpace()
  {
    super(ColorSpaceNames.DEVICE_COLOR_SPACE);
  }

  public DeviceColorSpace(ResettableIterable items)
  {
    super(items, ColorSpaceNames.DEVICE_COLOR_SPACE);
  }
}
