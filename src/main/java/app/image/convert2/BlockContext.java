/*
 * Forwards each visited value to the builder's applyRange as a ColorDataSet, ignoring the iterator
 * argument.
 */
package app.image.convert2;

import xmp.builder.XmpNodeBuilder;
import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;
import psd.document.ColorDataSet;

final class BlockContext extends AbstractVisitor {
	private XmpNodeBuilder builder;

	BlockContext(XmpNodeBuilder builder) {
		this.builder = builder;
	}

	@Override
	public final void visit(Object iterator, final Sentinel2 metadataSet) {
		// This cast throws ClassCastException for any visited value that is not a ColorDataSet.
		builder//
		.applyRange((ColorDataSet) metadataSet);
	}
}
