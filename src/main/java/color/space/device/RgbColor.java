/*
 * Builds a node under the RGB color name, optionally with real-valued children R, G and B.
 */
package color.space.device;

import app.array.ArgumentException;
import app.factory.PdfFactory;
import color.space.ColorSpaceNames;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;

public class RgbColor extends ColorSpaceBase
{
  public RgbColor()
  {
    super(ColorSpaceNames.RGB_COLOR);
  }

  public RgbColor(double r, double g, double b)
  {
	this();
	// All three values must lie in the closed range 0 to 1; for example (1.0, 0.5, 1.2) throws on
	// b before any child is added.
	if (r > 1 || r < 0 || g > 1 || g < 0 || b > 1 || b < 0)
		throw new ArgumentException("component", "Arguments should lies in interval [0, 1]");
	
    addChild(new Attribute("R", PdfFactory.createRealObject(r)));
    addChild(new Attribute("G", PdfFactory.createRealObject(g)));
    addChild(new Attribute("B", PdfFactory.createRealObject(b)));
  }
}
