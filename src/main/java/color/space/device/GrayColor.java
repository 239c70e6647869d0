/*
 * Builds a node under the gray color name, either empty, with one real-valued child G, or with
 * children c0, c1 and so on from an iterable.
 */
package color.space.device;

import app.collections.ResettableIterable;
import app.factory.PdfFactory;
import color.space.ColorSpaceNames;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;

public class GrayColor extends ColorSpaceBase {
	public GrayColor() {

		super(ColorSpaceNames.GRAY_COLOR);
	}

	public GrayColor(final double g) {

		this();
		addChild(new Attribute("G", PdfFactory.createRealObject(g)));
	}

	public GrayColor(ResettableIterable items) {
		super(items, ColorSpaceNames.GRAY_COLOR);

	}
}
