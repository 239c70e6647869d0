/*
 * Builds a node under the CMYK color space name; the four-value constructor sets the name through
 * the empty one, then adds real-valued children C, M, Y and K without checking their ranges.
 */
package color.space.device;

import app.factory.PdfFactory;
import color.space.ColorSpaceNames;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;

public class CmykColorSpace extends ColorSpaceBase
{
  public CmykColorSpace()
  {
    super(ColorSpaceNames.CMYK_COLOR_SPACE);
  }

  public CmykColorSpace(double c, double m, double y, double k)
  {
    this();
    addChild(new Attribute("C", PdfFactory.createRealObject(c)));
    addChild(new Attribute("M", PdfFactory.createRealObject(m)));
    addChild(new Attribute("Y", PdfFactory.createRealObject(y)));
    addChild(new Attribute("K", PdfFactory.createRealObject(k)));
  }
}
