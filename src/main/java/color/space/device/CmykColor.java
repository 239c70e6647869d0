/*
 * Builds a graphics node under the CMYK color name; the four-value constructor first runs the
 * empty one, then appends real-valued children C, M, Y and K in that order.
 */
package color.space.device;

import app.factory.PdfFactory;
import color.space.ColorSpaceNames;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;

public class CmykColor extends ColorSpaceBase
{
  public CmykColor()
  {
    super(ColorSpaceNames.CMYK_COLOR);
  }

  public CmykColor(double c, double m, double y, double k)
  {
    this();
    addChild(new Attribute("C", PdfFactory.createRealObject(c)));
    addChild(new Attribute("M", PdfFactory.createRealObject(m)));
    addChild(new Attribute("Y", PdfFactory.createRealObject(y)));
    addChild(new Attribute("K", PdfFactory.createRealObject(k)));
  }
}
