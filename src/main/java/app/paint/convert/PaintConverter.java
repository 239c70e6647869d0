/*
 * Converts brush objects into paint objects. toPaint reads the brush's getKind(), casts the brush
 * to the matching class, and builds the paint from colors converted through ModelMapper. Most
 * branches then apply the brush's model transform and level. createGradientStops is shared by the
 * two gradient branches to turn color stops into a GradientData. Static validators check
 * GradientData and CoordinatePair blends, and the factories supply defaults that pass those
 * checks. All members are static and share no state.
 */
package app.paint.convert;

import lib.common.geometry.Color2;
import lib.common.geometry.BaseImage;
import lib.common.geometry.CoordinatePair;
import lib.common.geometry.DualPointBuffer;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.GradientData;
import lib.common.geometry.LinkConnector;
import lib.common.geometry.ColorMatrix;
import lib.common.geometry.Point3;
import lib.common.geometry.ScaledOperation;
import app.exceptions.ArgumentRangeException;
import app.exceptions.ArgumentNullException;
import app.exceptions.InvalidOperationException;
import app.buffer.view.ModelMapper;
import app.graphics.text.SolidBrush;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.Brush;
import app.graphics.text.ColorStop;
import app.graphics.text.Gradient;
import app.graphics.text.ColorScheme;
import app.graphics.text.DrawColor;
import app.graphics.text.GradientBrush;
import app.graphics.text.TextStyle;
import app.graphics.geometry.ArgbColor;
import image.frame.ColorCurve;
import image.frame.TransformPair;
import lib.common.internal.render.ShapeRenderer;
import app.graphics.brush.ImageBrush;
import app.graphics.brush.ShaderBase;
import app.graphics.brush.PathGradient;
import app.graphics.brush.RadialGradient;
import app.graphics.brush.LinearGradientBrush;
import app.graphics.brush.StopBuffer;
import app.graphics.brush.StopListGradient;
import app.graphics.brush.StopPair;

public final class PaintConverter {
  /**
   * Builds the gradient data from the stops of the specified gradient
   */
  private static GradientData createGradientStops(final Gradient gradient) {
    Color2[] colors;
    float[] positions;
    // Callers only reach this after checking that getStops() is non-null. Colors and positions are
    // parallel arrays, so index i of each comes from stop i, and an empty stop array gives two
    // empty arrays.
    final ColorStop[] stops = gradient.getStops();
    colors = new Color2[stops.length];
    positions = new float[stops.length];

    for (int i = 0; i < stops.length; i++) {
      colors[i] = ModelMapper.toColorSpace(stops[i].getColor());
      positions[i] = stops[i].getPosition();
    }

    final GradientData blend = new GradientData();
    blend.setStops(colors);
    blend.setOffsets(positions);
    return blend;
  }

  /**
   * The single factor 1 at the single position 1 passes validateBlend, because the check that
   * positions run from 0 to 1 only applies once there are two or more positions.
   */
  public static CoordinatePair createDefaultBlend() {
    final CoordinatePair blend = new CoordinatePair();
    blend.setXs(new float[] {1.0F});
    blend.setYs(new float[] {1.0F});
    return blend;
  }


  /**
   * Creates an image paint from the specified brush
   */
  public static ScaledOperation toPaint(final Brush paint) {
    // Each kind value is tied to one brush class by the cast in its case, so a brush whose kind
    // and class disagree fails with ClassCastException. Kinds outside 0 to 4 reach the default
    // branch.
    switch (paint.getKind()) {
      case 3: {
        final TextStyle textStyle = (TextStyle) paint;
        final LinearGradientBrush item;

        // If either end paint is empty, the brush is built from the font's segment, width and
        // visibility. Otherwise it is built from the two end colors.
        if (textStyle.getStartPaint().isEmpty() || textStyle.getEndPaint().isEmpty()) {
          item = new LinearGradientBrush(ModelMapper.toSegment(textStyle.getFont()),
              (float) textStyle.getWidth(), textStyle.isVisible());
        } else {
          item = new LinearGradientBrush(
              ModelMapper.toColor(textStyle.getStartPaint()),
              ModelMapper.toColor(textStyle.getEndPaint()));
        }
        item.preConcatenate(ModelMapper.toRasterModel(textStyle.getModel()));
        item.setLevel(textStyle.getLevel());
        // When stops are present, their color map is set on top of whichever constructor was
        // chosen above.
        if (textStyle.getStops() != null) {
          final GradientData blend = createGradientStops(textStyle);
          item.setColorMap(blend);
        }
        return item;
      }
      case 4: {
        final ColorScheme scheme = (ColorScheme) paint;
        final ShapeRenderer canvas = new ShapeRenderer();
        // The shape visits the renderer, and the resulting canvas supplies the geometry for both
        // gradient kinds below.
        scheme.getShape().accept(canvas);
        final PathGradient item;
        // Stops select a radial gradient with a color map. Without them, the surround colors become the
        // stop colors and the center color is applied first.
        if (scheme.getStops() != null) {
          final RadialGradient radial = new RadialGradient(canvas.getCanvas());
          item = radial;

          final GradientData blend = createGradientStops(scheme);
          radial.setColorMap(blend);
        } else {
          final DrawColor[] paints = scheme.getSurroundColors();
          final Color2[] colors = new Color2[paints.length];
          for (int i = 0; i < colors.length; i++) {
            colors[i] = ModelMapper.toColorSpace(paints[i]);
          }

          final StopListGradient stopList = new StopListGradient(canvas.getCanvas());
          item = stopList;
          // The center color is applied before the surround colors are set as stops.
          stopList.applyTransform(ModelMapper.toColorSpace(scheme.getCenterColor()));
          stopList.setStops(colors);
        }

        // Both branches produce a PathGradient, so the model, level and center point are applied
        // once here, whichever branch ran.
        item.preConcatenate(ModelMapper.toRasterModel(scheme.getModel()));
        item.setLevel(scheme.getLevel());
        item.setStartPoint(new Point3(scheme.getCenter().getX(),
            scheme.getCenter().getY()));

        return item;
      }

      case 2: {
        final EmbeddedFont gif = (EmbeddedFont) paint;

        final LinkConnector effect = new LinkConnector();

        // the colors come in pairs: an even entry followed by its odd partner
        final DrawColor[] colors = gif.getGlyphs();
        if (colors != null) {
          // Integer division pairs the colors. For example, 5 colors give 2 pairs, from indices
          // 0–1 and 2–3, and the fifth color is ignored.
          final DualPointBuffer[] transforms = new DualPointBuffer[colors.length / 2];
          for (int i = 0; i < transforms.length; i++) {
            transforms[i] = new DualPointBuffer();

            // The even entry is stored as the end and the odd entry as the start. The loop below
            // reads the end into first and the start into second, so pair i becomes (colors[2i],
            // colors[2i+1]).
            transforms[i].copyEndTo(ModelMapper.toColorSpace(colors[i * 2]));
            transforms[i].copyStartTo(ModelMapper.toColorSpace(colors[i * 2 + 1]));
          }

          final TransformPair[] pairs = new TransformPair[transforms.length];
          for (int i = 0; i < transforms.length; i++) {
            final DualPointBuffer obj = transforms[i];
            final TransformPair pair = new TransformPair();
            pair.setFirst(ArgbColor.fromPacked(obj.getEnd().getArgb()));
            pair.setSecond(ArgbColor.fromPacked(obj.getStart().getArgb()));
            pairs[i] = pair;
          }
          effect.joiner.setPairs(pairs);
        }

        // A minimum equal to -Float.MAX_VALUE skips the curve entirely. Any other value is placed
        // in cell (3, 3) of a fresh matrix.
        if (gif.getMinimum() != -Float.MAX_VALUE) {
          final ColorMatrix paletteBuilder = new ColorMatrix();
          paletteBuilder.setCell(3, 3, gif.getMinimum());
          effect.joiner.setCurve(new ColorCurve(paletteBuilder.getMatrix()), 0, 1);
        }

        // The image is decoded from the brush's raw bytes starting at offset 0.
        final BaseImage image = BaseImage.loadAtOffset(
            new app.io.streams.ByteBuffer2(gif.getData()), 0L,
            new DefaultPaintStrategy());

        // an empty source frame means the whole image
        final FloatRectangle sourceFrame =
            FloatRectangle.equalBounds(ModelMapper.toSegment(gif.getFontInfo()),
        FloatRectangle.empty()) ? new FloatRectangle(0, 0, image.getWidth(), image.getHeight())
                : ModelMapper.toSegment(gif.getFontInfo());
        // The effect carries the pairs and the curve only when they were set above; otherwise it
        // is left as constructed.
        final ShaderBase item = new ImageBrush(image, sourceFrame, effect);

        // Unlike the gradient branches, this one sets the matrix instead of pre-concatenating it.
        item.setMatrix(ModelMapper.toRasterModel(gif.getModel()));
        item.setLevel(gif.getLevel());

        return item;
      }

      case 1: {
        final GradientBrush linear = (GradientBrush) paint;
        final StopPair item = new StopPair();
        // The hatch style becomes the offset, the back color joins as outer and the fore color
        // joins as inner.
        item.setOffset(linear.getHatchStyle());
        item.joinOuter(ModelMapper.toColorSpace(linear.getBackColor()));
        item.joinInner(ModelMapper.toColorSpace(linear.getForeColor()));
        return item;
      }

      case 0: {
        final SolidBrush pen = (SolidBrush) paint;

        // This is the only branch that applies no model or level.
        return new StopBuffer(
            ModelMapper.toColorSpace(pen.getColor()));

      }

      default:
        throw new InvalidOperationException("Unknown brush type.");
    }
  }

  /**
   * Validates the specified blend
   */
  public static void validateGradient(final GradientData blend,
      final String blendParameterName) {
    // The parameter name is checked before the blend, so when both are null the name is reported.
    // Offsets are compared exactly. For example, {0, 0.5, 1} with three colors passes, while {0.1,
    // 1} fails the first-element check.
    if (blendParameterName == null) {
      throw new ArgumentNullException("blendParameterName");
    }

    if (blend == null) {
      throw new ArgumentNullException("blend");
    }

    if (blend.getStops().length < 2) {
      throw new ArgumentRangeException("The colors array should contain at least 2 elements.");
    }
    final float[] positions = blend.getOffsets();
    if (positions.length < 2) {
      throw new ArgumentRangeException("The positions array should contain at least 2 elements.");
    }
    // Both arrays already have at least 2 elements here, so this check only catches unequal
    // lengths such as 3 colors against 2 positions.
    if (positions.length != blend.getStops().length) {
      throw new ArgumentRangeException(
          "The positions and colors arrays should contain the same number of elments.");
    }
    if (positions[0] != 0) {
      throw new ArgumentRangeException("The first element in the positions array should be 0.");
    }
    if (positions[positions.length - 1] != 1) {
      throw new ArgumentRangeException("The last element in the positions array should be 1.0.");
    }
  }

  /**
   * Validates the specified blend
   */
  public static void validateBlend(final CoordinatePair blend,
      final String blendParameterName) {
    if (blendParameterName == null) {
      throw new ArgumentNullException("blendParameterName");
    }

    if (blend == null) {
      throw new ArgumentNullException("blend");
    }

    // Factors and positions only need to be non-empty and equal in length. A single-element blend
    // such as factors {2} with positions {0.3} passes, because the end checks below need two or
    // more positions.
    if (blend.getXs().length == 0) {
      throw new ArgumentRangeException("Expected non empty Factors array.");
    }
    final float[] positions = blend.getYs();
    if (positions.length == 0) {
      throw new ArgumentRangeException("Expected non empty Positions array.");
    }
    if (blend.getXs().length != positions.length) {
      throw new ArgumentRangeException(
          "The Factors and Positions array should be equal in size.");
    }
    // With two or more positions, the first must equal 0 and the last 1 exactly. Values in between
    // are not checked for order or range.
    if (positions.length >= 2) {
      if (positions[0] != 0) {
        throw new ArgumentRangeException("The first Positions array element should be 0.");
      }
      if (positions[positions.length - 1] != 1) {
        throw new ArgumentRangeException("The last Positions array element should be 1.0.");
      }
    }
  }

  /**
   * Two colors at offsets 0 and 1 meet every condition in validateGradient.
   */
  public static GradientData createDefaultGradient() {
    final GradientData blend = new GradientData();
    blend
        .setStops(new Color2[] {Color2.ofCode35(), Color2.ofCode164()});
    blend.setOffsets(new float[] {0, 1.0F});
    return blend;
  }
}
