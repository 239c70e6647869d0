/*
 * Builds a node under the gray color space name, either empty, with one real-valued child G added
 * after the empty constructor sets the name, or with children c0, c1 and so on from an iterable.
 */
package color.space.device;

import app.collections.ResettableIterable;
import app.factory.PdfFactory;
import color.space.ColorSpaceNames;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;

public class GrayColorSpace extends ColorSpaceBase {
	public GrayColorSpace() {

		super(ColorSpaceNames.GRAY_COLOR_SPACE);
	}

	public GrayColorSpace(final double g) {

		this();
		addChild(new Attribute("G", PdfFactory.createRealObject(g)));
	}

	public GrayColorSpace(ResettableIterable items) {
		super(items, ColorSpaceNames.GRAY_COLOR_SPACE);

	}
}
