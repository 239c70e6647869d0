/*
 * Two-step contract: build makes a drawing context from a property and hands back an anchor
 * through output, and run draws an anchor onto an image.
 */
package app.pipeline;

import app.chart.model.ShapeAnchor;
import app.io.streams.ByteBuffer2;
import eldelio.Property;
import codec.model.Dimension;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.DrawingContext;

public interface PipelineStage {

	DrawingContext build(Property input, ShapeAnchor[] output);

	void run(ShapeAnchor document, BaseRasterImage image, Dimension dimension, ByteBuffer2[] output);
}
