package app.editor.binding;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

final class BitmapInfo extends AbstractVisitor {
	private StyleSheetPanel owner;

	BitmapInfo(StyleSheetPanel owner) {
		this.owner = owner;
	}
	/**
	 * Forwards every visit, with data and context, to the owner's imageFilterChange.
	 */
	@Override
	public final void visit(Object data, Sentinel2 ctx) {
		owner.imageFilterChange(data, ctx);
	}
}
