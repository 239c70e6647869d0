package app.chart.model;

import app.arrays.dynamic.Maths;
import app.buffer.view.ColorConsumer;
import app.font.format.RasterImage;
import app.geometry.core.ByteUtils;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.IntRectangle;
import app.graphics.geometry.PointF;
import app.graphics.text.Matrix2;
import app.imaging.hatch.ArgumentNullException;
import app.imaging.hatch.ColorRange;
import app.io.streams.ByteBuffer2;
import image.frame.ImageFormat;
import wmf.records.BitmapRenderer;
import wmf.records.MetafileMarker;

/**
 * Picture with its anchor, size, encoded image bytes and optional action and hyperlink.
 */
public class PictureShape extends Node2 implements ColorConsumer {

  /**
  * defines the anchor of the shape.
  */
  private PointF anchor =
      PointF.DEFAULT.duplicate();
  /**
  * defines the size of the shape.
  */
  private FloatDimension bounds2 = FloatDimension.EMPTY.copy();
  private ColorRange parentContext = null;
  private int state =
      0;
  private app.imaging.hatch.Margins actionInfo;

  private byte[] imageBytes;

  private Token hyperlink;

  /**
   * The image bytes stay null with this constructor.
   */
  public PictureShape(PointF anchor, FloatDimension bounds2) {
    anchor.copyTo(this.anchor);
    bounds2.copyTo(this.bounds2);
    this.actionInfo = null;
  }

  public PictureShape(PointF anchor, FloatDimension bounds2, byte[] imageBytes) {
    this(anchor, bounds2, imageBytes, (app.imaging.hatch.Margins)null
        );
  }

  public PictureShape(PointF anchor, FloatDimension bounds2, byte[] imageBytes, app.imaging.hatch.Margins actionInfo) {
    anchor.copyTo(this.anchor);
    bounds2.copyTo(this.bounds2);
    this.actionInfo = actionInfo;
    this.imageBytes = RasterImage.passThrough(imageBytes);
  }

  public PictureShape(PointF anchor, FloatDimension bounds2, byte[] imageBytes,
      app.imaging.hatch.Margins actionInfo, ColorRange parentContext) {
    // Anchor and size are duplicated here and then written into this instance's own fields by the
    // called constructor.
    this(anchor.duplicate(), bounds2.copy(), imageBytes,
        actionInfo);
    this.parentContext = parentContext;
  }

  /**
   * The copy keeps anchor, size, state and parent context, but gets the no-image bytes, no action
   * info and no hyperlink, so it serves as a placeholder.
   */
  public static PictureShape copyOf(PictureShape orig) {
    return copy(orig);
  }

  public static PictureShape copy(PictureShape orig) {
    PictureShape copy = new PictureShape(orig.anchor, orig.bounds2, orig.imageBytes);
    copy.parentContext = orig.parentContext;
    copy.state = orig.state;
    copy.actionInfo = orig.actionInfo;
    copy.imageBytes = ByteUtils.loadNoImageBytes();
    copy.actionInfo = null;
    return copy;
  }

  /**
  * Copies the pixel array into the given rectangle of the bitmap.
  * @param bmp The bitmap to draw on.
  * @param pixel The pixel array to be copied.
  * @param rect The target rectangle; its width is also the scan size of the array.
  */
  public static void drawPixels(Bitmap2 bmp, int[] pixel, IntRectangle rect) {
    // Offset 0 and a scan width equal to the rectangle width, so pixel needs at least width times
    // height entries, e.g. 12 for 4 by 3.
    bmp.getBufferedImage().setRGB(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(),
        pixel, 0, rect.getWidth());
  }

  /**
  * Gets the state of this instance.
  */
  public int getState() {
    return state;
  }

  /**
  * Sets the state to 6 and replaces the image bytes with the given pixels
  * encoded in the default format.
  * @param pixel The pixel array of the new image.
  * @param rect The dimensions of the new image.
  */
  public void applyPixels(int[] pixel, IntRectangle rect) {
    // The state is set before encoding, so it is already 6 if renderRegion throws.
    this.state = 6;
    this.renderRegion(pixel, rect, ImageFormat.defaultFormat());
  }

  /**
  * Receives the pixels drawn for an area and takes them as the new image, as applyPixels.
  */
  @Override
  public void visit(lib.common.geometry.IntRectangle area, int[] pixels) {
    applyPixels(pixels, new IntRectangle(area.getX(), area.getY(), area.getWidth(), area.getHeight()));
  }

  @Override
  public void accept(RenderVisitor visitor) {
    if(this.isVisible()) {
      visitor.visitPicture(this);
    }
  }

  public PointF getAnchor() {
    return anchor;
  }

  public ColorRange getParentContext() {
    return parentContext;
  }

  public Token getHyperlink() {
    return hyperlink;
  }

  /**
  * Sets the state of this instance.
  */
  public void setState(int state) {
    this.state = state;
  }

  public void setHyperlink(Token hyperlink) {
    this.hyperlink = hyperlink;
  }

  public int getImageSize() {
    // Returns the detected format code that scaleImage switches on, not a byte count.
    return ArgumentNullException.detectFormat(imageBytes);
  }

  public void setImageBytes(byte[] imageBytes) {
    this.imageBytes = imageBytes;
  }

  /**
  * Renders image kinds 1 and 2 to the visitor and returns null, shrinking them to the
  * 16-bit coordinate range first if scaleToMax is set; kinds 0 and 4 to 8 return this
  * shape, all others a placeholder copy.
  */
  public PictureShape scaleImage(RenderVisitor visitor, BitmapRenderer renderer,
      boolean scaleToMax, boolean useRenderIt) {
    switch(getImageSize()) {
    case 1:
    case 2: {
      MetafileMarker metaSize = new MetafileMarker();
      HyperlinkedShape host;

      try {
        // Any RuntimeException from rendering or scaling returns null without visiting, the same
        // result as a successful render.
        host = renderer.render(this, metaSize);

        if(scaleToMax) {
          ExtentVisitor bbox = new ExtentVisitor();
          bbox.measure(host);
          float scale = 1.0F;

          // With nothing measured the scale stays 1 and no shrinking happens.
          if(bbox.isInitialized()) {
            float maxValue = Maths.maxFloat(
                Maths.absFloat(bbox.getMaximum()),
                Maths.absFloat(bbox.getMinimum()));

            if (!(maxValue < Short.MAX_VALUE)) {
              // Example: an extent of 65534 gives 32766 / 65534, about 0.5.
              scale = (Short.MAX_VALUE - 1) / maxValue;
            }
          }

          if (!(scale >= 1)) {
            ScalingVisitor cloner = new ScalingVisitor();
            cloner.setScaleStrokes(true);
            cloner.applyScale(host, scale);

            // A transform is needed to carry the inverse factor.
            if (host.getTransform() == null) {
              host.setTransform(new Matrix2());
            }

            // Applies 1 / scale, the inverse of the factor given to applyScale, e.g. about 2 for a
            // scale of 0.5.
            host.getTransform().scale(1 / scale, 1 / scale, 0);
          }
        }
      } catch(RuntimeException ex) {
        return null;
      }

      // The visit is outside the try, so exceptions from the visitor propagate.
      host.accept(visitor);
      return null;
    }

    case 0:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8: {
      return this;
    }

    default: {
      return PictureShape.copy(this);
    }
    }
  }

  public app.imaging.hatch.Margins getActionInfo() {
    return actionInfo;
  }

  public void attachAnchorTo(PointF anchor) {
    anchor.copyTo(this.anchor);
  }

  public FloatDimension getBounds2() {
    return bounds2;
  }

  public void attachBoundsTo(FloatDimension bounds2) {
    bounds2.copyTo(this.bounds2);
  }

  public void renderRegion(int[] pixel, IntRectangle rect, ImageFormat format) {
    // Only the rectangle size is used; pixels are always drawn at the origin of a new bitmap.
    int width = rect.getWidth();
    int height = rect.getHeight();
    Bitmap2 outBuffer = new Bitmap2(width, height);

    try {
      // Draw the pixels into a fresh bitmap, then encode it as the new image bytes.
      drawPixels(outBuffer, pixel, new IntRectangle(0, 0, width, height));
      ByteBuffer2 buffer = new ByteBuffer2();

      try {
        outBuffer.encodeTo(buffer, format);
        // The image bytes are replaced only after encoding succeeds; both buffers are disposed
        // either way.
        this.imageBytes = buffer.toByteArray();
      } finally {
        buffer.dispose();
      }
    } finally {
      outBuffer.dispose();
    }
  }

  public FloatRectangle createRenderer() {
    return new FloatRectangle(anchor, bounds2);
  }

  public byte[] getImageBytes() {
    return imageBytes;
  }
}
