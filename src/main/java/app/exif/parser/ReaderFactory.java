package app.exif.parser;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Resolver;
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
		if (flags != null && flags.getValue() != null)
			document.setRawValue(flags.getValue());
		return document;
	}

}
