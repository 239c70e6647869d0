/*
 * Adapts one TextLayouter to its nested LayoutContract: the constructor stores the layouter, and
 * each createLayout call hands that stored layouter and all four arguments unchanged to the static
 * TextLayouter.layoutWith and returns its pair.
 */
package app.codec.rowdecoder;

import app.codec.tuple.Pair;
import lib.common.geometry.Color2;
import lib.common.geometry.FontSpec;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.SizeF;

/**
 * Forwards layout requests to the owning {@link TextLayouter}.
 */
final class LayoutBridge extends TextLayouter.LayoutContract {

	private TextLayouter container;

	LayoutBridge(TextLayouter source) {
		(container) = source;
	}

	@Override
	final public Pair<int[], IntRectangle> createLayout(String text, FontSpec font, Color2 color, SizeF bounds) {
		return TextLayouter.layoutWith(container, text, font, color, bounds);
	}

}
