/*
 * Builds a node under the alternate named color name, optionally holding the given PDF name value
 * as its one child.
 */
package color.space.device;

import app.number.value.PdfNamed;
import color.space.ColorSpaceNames;

public class NamedColorAlt extends NamedColorBase
{
  public NamedColorAlt()
  {
    super(ColorSpaceNames.NAMED_COLOR_ALT);
  }

  public NamedColorAlt(PdfNamed name)
  {
    super(name, ColorSpaceNames.NAMED_COLOR_ALT);
  }
}
