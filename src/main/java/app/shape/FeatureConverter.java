/*
 * Turns line and fill descriptions from a drawing model into pens and brushes. It converts inches
 * to pixels at 96 per inch and packed integers to RGB colors. convertFeature builds a pen with an
 * optional dash pattern. convertGeometry picks, by the fill's code, no brush, a solid brush, a
 * picture brush built by createPictureMarker, or a gradient brush whose stops come from the
 * outline's samples. Picture data becomes image bytes through encodeImage or encodeBitmap, or by
 * re-saving a stored blob; every method is static and there are no fields, so calls need no order.
 */
package app.shape;

import codec.model.ImageHeader;
import codec.model.Page;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point3;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.mapping.GenericList;
import app.wmf.model.BitmapInfo;
import app.wmf.model.DoublePoint;
import app.wmf.model.Outline;
import app.wmf.model.Sample;
import app.wmf.model.StyleInfo;
import sim.entity.node.Bitmap2;
import sim.entity.node.Blob;
import sim.entity.node.Link;
import sim.entity.node.Link2;
import sim.entity.node.Pixmap;
import app.collections.primitive.IntList;
import app.jpeg.convert.Converters;
import app.graphics.text.ColorScheme;
import app.graphics.text.ColorStop;
import app.graphics.text.DrawColor;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.Gradient;
import app.graphics.text.Brush;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.graphics.text.Stroke2;
import app.graphics.text.TextStyle;
import app.header.HeaderWriter;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.NumericStrings;
import app.chart.model.GeodesicCircle;
import app.chart.model.GlyphGroup;
import app.chart.model.PathNode;

/**
 * Converts line and fill formats into pens and brushes for drawing.
 */
public final class FeatureConverter {
  /**
   * Code 1 means no pen, so null is returned; otherwise the color comes from the low 24 bits of
   * the source width and the pen width is the ratio in inches converted to pixels.
   */
  public static Stroke2 convertFeature(Link2 feature) {
    if (feature.getCode() == 1) {
      return null;
    }

    final Stroke2 pen = new Stroke2(
        toDrawColor(feature.getSource().getWidth()),
        toPixels(feature.getRatio()));

    final IntList dashInfo = feature.getTarget();
    if (dashInfo != null && !dashInfo.isEmpty()) {
      final int count = dashInfo.size();

      final float[] pattern = new float[count];
      pen.setDashArray(pattern);

      // Dash entries are integers widened to float with no unit conversion, unlike the pen width.
      for (int i = 0; i < count; i++) {
        pattern[i] = dashInfo.get(i);
      }
    }

    return pen;
  }

  public static float toPixels(double inches) {
    // For example, 0.5 inch becomes 48.0f.
    return (float)(inches * 96);
  }

  /**
   * Codes 9 and 11 look the key up in the parent's shapes, 7 and 8 in its textures, and 10 in its
   * blobs; any other code or a missing key gives null. Any throwable, checked or not, is rethrown
   * unchanged through rethrow.
   */
  private static EmbeddedFont createPictureMarker(Link link, FloatRectangle bounds) {
    try {
      final Blob imageData;

      final StyleInfo info = link.getStyleInfo();
      DrawColor[] colors = null;
      if (info == null) {
        return null;
      }

      byte[] imageBytes = null;

      final int kind = info.getKind();
      final Matrix2 matrix = new Matrix2();

      // Determine the type
      if ((link.getCode() == 9 || link.getCode() == 11)
          && link.getParent().getShapes().containsKey(kind)) {
        final Bitmap2 imageInfo = link.getParent().getShapes().get(kind);
        imageBytes = encodeImage(imageInfo);

      } else if ((link.getCode() == 7 || link.getCode() == 8)
          && link.getParent().getTextures().containsKey(kind)) {
        final Pixmap pixelInfo = link.getParent().getTextures().get(kind);
        imageBytes = encodeBitmap(pixelInfo);

        // Only texture fills get this four-entry color table, with the right color second and the
        // left color fourth.
        colors = new DrawColor[] {
            DrawColor.PRESET_COLOR_008,
            toDrawColor(link.getRight().getWidth()),
            DrawColor.DEFAULT_COLOR,
            toDrawColor(link.getLeft().getWidth())
        };

      } else if (link.getCode() == 10
          && link.getParent().getBlobs().containsKey(kind)) {
        imageData = link.getParent().getBlobs().get(kind);

        final AsyncStream mem = new ByteBuffer2(imageData.getData());
        try {
          final BaseImage img1 = BaseImage.loadFromStart(mem);
          try {
            // Re-encode the image into a new stream
            final ByteBuffer2 converted = new ByteBuffer2();
            try {
              final ImageHeader header = new ImageHeader();
              header.setResolution(2);
              header.setChannels(4);

              final AbstractImageOptions options = new Page();
              options.setHeader(header);
              img1.saveToSource(converted, options, IntRectangle.empty());

              imageBytes = converted.toByteArray();

              // Align as the bottom left
              matrix.setOffset(0, bounds.getHeight() - img1.getHeight(), 1);
            } finally {
              // The nested finally blocks release the output stream, the image and the source
              // stream in reverse order of creation, even when saving fails.
              converted.dispose();
            }
          } finally {
            img1.close();
          }
        } finally {
          mem.dispose();
        }

      } else {
        return null;
      }

      final EmbeddedFont marker = new EmbeddedFont(imageBytes, Converters.asInt(0));
      marker.setMatrix(matrix);
      marker.setGlyphs(colors);

      return marker;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The one-element array carries the parsed value out of tryParseIntDefault; for example, "abc"
   * with default 5 returns 5.
   */
  public static int parseIntOrDefault(String text, int defaultValue) {
    final int[] value = {0};

    final boolean failed = !NumericStrings.tryParseIntDefault(text, value);

    return failed ? defaultValue : value[0];
  }

  public static DrawColor toDrawColor(int rgba) {
    // For example, 0x12345678 gives r = 0x34, g = 0x56 and b = 0x78; the top byte is dropped.
    final int r = (rgba >> 16) & 0xFF;
    final int g = (rgba >> 8) & 0xFF;
    final int b = rgba & 0xFF;

    return DrawColor.fromRgb(r, g, b);
  }

  public static Brush convertGeometry(Link feature, FloatRectangle bounds) {
    if (feature == null) {
      return null;
    }

    // Only code 2 falls through to the gradient code below; any code not listed gets a solid brush
    // from the right fill, or else the left fill.
    switch (feature.getCode()) {
      case 0:
        return null;

      case 2:
        break;

      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
        return createPictureMarker(feature, bounds);

      default:
        BitmapInfo fill = feature.getRight();
        if (fill == null) {
          fill = feature.getLeft();
        }

        if (fill == null) {
          return null;
        }

        return new SolidBrush(toDrawColor(fill.getWidth()));
    }

    final Outline shape = feature.getHead();

    if (shape == null) {
      return null;
    }

    Gradient fillBrush;

    final Point3 center = new Point3(
        (float)(bounds.getX() + bounds.getWidth() * shape.getOriginX()),
        (float)(bounds.getY() + bounds.getHeight() * shape.getOriginX()));

    switch (shape.getType()) {
      case 1:
        fillBrush = new TextStyle(
            Converters.toIntList(bounds),
            shape.getOriginY(),
            false);
        break;
      case 2:
      case 3:
        // For codes 2 and 3 the rectangle is widened to the diagonal and made taller by the same
        // ratio, centered on the original. For example, 300 by 400 gives aspect 0.75 and diagonal
        // 500, so the new height is 666.67, with left moved by 100 and top by 133.33.
        final float aspectRatio = bounds.getWidth() / bounds.getHeight();
        final float sideLength = (float)Maths.squareRoot(
            bounds.getWidth() * bounds.getWidth()
                + bounds.getHeight() * bounds.getHeight());

        final float sizeFactor = sideLength / aspectRatio;
        final float newLeft = bounds.getX() - (sideLength - bounds.getWidth()) / 2.0f;
        final float newTop = bounds.getY() - (sizeFactor - bounds.getHeight()) / 2.0f;

        final FloatRectangle expandedBounds;
        expandedBounds = new FloatRectangle(
            newLeft,
            newTop,
            sideLength,
            sizeFactor);

        final Point3 expandedCenter = new Point3(
            (float)(expandedBounds.getX() + expandedBounds.getWidth() * shape.getOriginX()),
            (float)(expandedBounds.getY() + expandedBounds.getHeight() * shape.getOriginX()));

        fillBrush = new ColorScheme(toPolygonPath(expandedBounds), Converters.toPointF(expandedCenter));
        fillBrush.setPriority(Converters.asInt(4));

        break;
      case 4:
        fillBrush = new ColorScheme(
            GlyphGroup.ofRectSized(Converters.toIntList(bounds), null),
            Converters.toPointF(center));
        fillBrush.setPriority(Converters.asInt(4));
        break;
      default:
        fillBrush = null;
    }

    if (fillBrush == null) {
      return null;
    }

    // Convert gradient stops
    final GenericList<Sample> sampleList = shape.getItems();
    // With no samples, lastIndex is -1 and the access below throws ArrayIndexOutOfBoundsException.
    final int count = sampleList.size();

    final ColorStop[] stops = new ColorStop[count];

    for (int i = 0; i < count; i++) {
      final Sample item = sampleList.get(i);
      stops[i] = new ColorStop(
          toDrawColor(item.getInfo().getWidth()),
          (float) item.getWeight());
    }

    // Ensure the last stop is 1
    final int lastIndex = count - 1;
    // Forcing the last position to 1 makes the gradient reach the far end; for example, weights 0,
    // 0.4 and 0.8 become 0, 0.4 and 1.
    if (stops[lastIndex].getPosition() != 1.0f) {
      stops[lastIndex].setPosition(1);
    }

    fillBrush.setStops(stops);
    return fillBrush;
  }

  public static byte[] encodeBitmap(Pixmap imageInfo) {
    // Width and height are narrowed to short, so values above 32767 wrap. This encoder always
    // passes 1 as the depth, while encodeImage passes the bitmap's own depth.
    return HeaderWriter.buildFile(
        12,
        (short) imageInfo.getWidth(),
        (short) imageInfo.getHeight(),
        (short) 1,
        1,
        null,
        imageInfo.getPixels());
  }

  public static byte[] encodeImage(Bitmap2 imageInfo) {
    return HeaderWriter.buildFile(
        12,
        (short) imageInfo.getWidth(),
        (short) imageInfo.getHeight(),
        (short) 1,
        imageInfo.getDepth(),
        null,
        imageInfo.getPixels());
  }

  public static Point3 toPoint(DoublePoint point) {
    // The vertical value is negated, which flips the y axis; for example, (1, 2) inches becomes
    // (96, -192).
    return new Point3(
        toPixels(point.getHorizontal()), -toPixels(point.getVertical()));
  }

  /**
   * The bounds become a region inside one path node, wrapped in a group, to give the path used by
   * the expanded gradient.
   */
  public static GlyphGroup toPolygonPath(FloatRectangle bounds) {
    final GeodesicCircle region = new GeodesicCircle(
        Converters.toIntList(bounds));

    final PathNode figure = new PathNode();
    figure.appendPath(region);

    final GlyphGroup shape = new GlyphGroup(null);
    shape.addPath(figure);

    return shape;
  }

  public static Point3[] toPoints(
      DoublePoint[] points) {
    // Points keep their input order; an empty input gives an empty array.
    final Point3[] converted = new Point3[points.length];

    int index = 0;
    for (DoublePoint point : points) {
      converted[index++] = toPoint(point);
    }

    return converted;
  }

  // Rethrows any throwable without having to declare it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Because of erasure the cast is not checked at run time, so the original throwable
    // propagates. The RuntimeException return type lets callers write "throw rethrow(...)", so the
    // compiler treats the call site as ending there.
    throw (T) thrown;
  }
}
