/*
 * Builds a node under the RGB color space name, optionally with real-valued children R, G and B;
 * unlike RgbColor, this constructor checks no range.
 */
package color.space.device;

import app.factory.PdfFactory;
import color.space.ColorSpaceNames;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;

public class RgbColorSpace extends ColorSpaceBase
{
	public RgbColorSpace()
	{
		super(ColorSpaceNames.RGB_COLOR_SPACE);
  }

  public RgbColorSpace(double r, double g, double b)
  {
    this();
    addChild(new Attribute("R", PdfFactory.createRealObject(r)));
    addChild(new Attribute("G", PdfFactory.createRealObject(g)));
    addChild(new Attribute("B", PdfFactory.createRealObject(b)));
  }
}
