/*
 * Resolves an image source into an SvgDocument sized from a RasterImageLoader. The loader reads
 * from the stored Property when one was given, otherwise from the source's stream.
 */
package app.exif.parser;

import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Resolver;
import app.svg.parse.SvgDocument;
import image.codec.raster.RasterImageLoader;
import eldelio.Property;

final class ReaderFactory implements Resolver {

	public ReaderFactory() {
	}

	public ReaderFactory(Property val) {
		metadata = val;
	}

	private Property metadata;

	@Override
	public final BaseImage resolve(OffsetStream source, PaintAttributes flags) {
		RasterImageLoader loader;
		if (metadata != null)
			loader = new RasterImageLoader(metadata, flags);
		else
			loader = new RasterImageLoader(source.getStream(), flags);
		SvgDocument document = SvgDocument.create(loader.getWidth6(), loader.getHeight6(), loader);
		// Copies a raw value from flags onto the document when one is present.
		if (flags != null && flags.getValue() != null)
			document.setRawValue(flags.getValue());
		return document;
	}

}
