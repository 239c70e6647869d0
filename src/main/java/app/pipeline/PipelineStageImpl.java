/*
 * Builds a drawing context by transcoding the input with SvgTranscoder at the cached width and
 * height. The anchor comes back through output[0], and an enabled PngImage is sized from the
 * anchor's point size converted to pixels and rounded up. run clears output[0] and delegates
 * drawing to ImageDrawer. Both setCache overloads and getCache go through copy().
 */
package app.pipeline;

import app.arrays.dynamic.Maths;
import app.chart.model.ShapeAnchor;
import app.css.style.SvgTranscoder;
import app.dex.util.access.TypeUtil;
import app.geometry.core.Units;
import app.io.streams.ByteBuffer2;
import app.graphics.geometry.ArgumentException2;
import lib.common.internal.render.ImageDrawer;
import eldelio.Property;
import codec.model.Dimension;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.Size;
import png.PngImage;

public class PipelineStageImpl implements PipelineStage {
	private ArgumentException2 cache = new ArgumentException2();

	public ArgumentException2 getCache() {
		return this.cache.copy();
	}

	@Override
	public void run(ShapeAnchor svgDoc, BaseRasterImage info, Dimension priority, ByteBuffer2[] output) {
		output[0] = null;
		ImageDrawer.draw(svgDoc, info, priority);
	}

	@Override
	public DrawingContext build(Property input, ShapeAnchor[] output) {
		SvgTranscoder transcoder = new SvgTranscoder();

		PngImage image;
		try {
			output[0] = transcoder.transcode(input,
					new ArgumentException2(this.getCache().getWidth(), this.getCache().getHeight()));
			// Rounds up before checkSize, so a width of 100.2 pixels becomes 101.
			int width = TypeUtil
					.checkSize(Maths.ceiling(Units.pointsToPixels(output[0].getWidth())));
			int height = TypeUtil
					.checkSize(Maths.ceiling(Units.pointsToPixels(output[0].getHeight())));
			image = new PngImage(width, height);
			image.setEnabled(true);
		} finally {
			transcoder.dispose();
		}
		return image;
	}

	public void setCache(ArgumentException2 priority) {
		this.cache = priority.copy();
	}

	/**
	 * Sets the cached size from a geometry size, as setCache does.
	 */
	public void setCache(Size size) {
		setCache(new ArgumentException2(size.getWidth(), size.getHeight()));
	}
}
