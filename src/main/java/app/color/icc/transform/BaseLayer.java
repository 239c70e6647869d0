/*
 * Renders an encoder's image into a brush placed over a given area. The constructor takes a
 * private state built from ten properties of the source; createLayer opens an encoder for that
 * state's font and hands it to render. render saves the encoder's image into a buffer, wraps the
 * bytes in an embedded element, and sets its size, optional clip and offset from the area.
 */
package app.color.icc.transform;

import app.buffer.view.ModelMapper;
import app.graphics.geometry.Blending;
import app.graphics.text.Brush;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.Matrix2;
import app.graphics.text.StyledElement;
import app.io.streams.ByteBuffer2;
import app.pdf.model2.GraphicsState;
import image.frame.ImageFormat;
import app.imaging.ArgumentException;
import lib.common.geometry.Bounds;
import lib.common.geometry.DoublePoint;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.SizeF;

public class BaseLayer implements LayerFactory {
  protected final GraphicsState graphicsState;
  protected final Bounds bounds;
  protected final DoublePoint point;

  /**
   * Later setter calls on the source state do not reach this new state object.
   */
  public BaseLayer(GraphicsState source, Bounds rasterBounds, DoublePoint pointHelper) {
    graphicsState = new GraphicsState();
    graphicsState.setFont(source.getFont());
    graphicsState.setBrush(source.getBrush());
    graphicsState.setOpacity(source.getOpacity());
    graphicsState.setDash(source.getDash());
    graphicsState.setLineWidth(source.getLineWidth());
    graphicsState.setBlendMode(source.getBlendMode());
    graphicsState.setAlpha(source.getAlpha());
    graphicsState.setMiter(source.getMiter());
    graphicsState.setVisible(source.isVisible());
    graphicsState.setEnabled(source.isEnabled());
    this.bounds = rasterBounds;
    this.point = pointHelper;
  }

  @Override
  public Brush createLayer(FloatRectangle area) {
    Blending encoder = ArgumentException.create(this.graphicsState.getFont());
    try {
      // The area is copied before rendering, and the encoder is disposed even when render throws.
      return this.render(encoder, area.copy());
    } finally {
      if (encoder != null)encoder.dispose();
    }
  }

  protected final Brush render(Blending encoder, FloatRectangle area) {
    SizeF size;

    // When not visible, alpha and miter are divided by the encoder's dimensions. Example: alpha
    // 200 with width 100 gives width 2.
    if (this.graphicsState.isVisible()) {
      size = new SizeF(this.graphicsState.getAlpha(), this.graphicsState.getMiter());
    } else {
      size =
          new SizeF(
              this.graphicsState.getAlpha() / encoder.getWidth7(),
              this.graphicsState.getMiter() / encoder.getHeight3());
    }
    ByteBuffer2 buffer = new ByteBuffer2();

    StyledElement embeddedFont;
    try {
      encoder.saveTo(buffer, ImageFormat.getDefault());
      embeddedFont = new EmbeddedFont(buffer.toByteArray(), 0);
      embeddedFont.setStyle(new Matrix2());
      embeddedFont.getStyle().setSize(size.getWidth(), size.getHeight(), 1);
      // The clip is set only when raster bounds were given; null bounds leave the element
      // unclipped.
      if (this.bounds != null) {
        embeddedFont.getStyle().setClip(ModelMapper.fromRasterModel(this.bounds), 1);
      }
      embeddedFont.getStyle().setOffset(area.getLeft(), area.getTop(), 1);
    } finally {
      // The bytes are already copied out by toByteArray, so disposing the buffer here does not
      // affect the returned element.
      buffer.dispose();
    }
    return embeddedFont;
  }
}
