/*
 * Builds a node under the named color name, optionally holding the given PDF name value as its one
 * child.
 */
package color.space.device;

import app.number.value.PdfNamed;
import color.space.ColorSpaceNames;

public class NamedColor extends NamedColorBase
{
  public NamedColor()
  {
    super(ColorSpaceNames.NAMED_COLOR);
  }

  public NamedColor(PdfNamed name)
  {
    super(name, ColorSpaceNames.NAMED_COLOR);
  }
}
