/*
 * Turns a source-side Brush into a TransformedPaint by switching on its kind: solid colour,
 * pattern with fore and back colours, texture, linear-style gradient and path-based gradient. The
 * two gradient kinds share two helpers: buildGradient turns a colour blend into a ColorStops, and
 * convertTransform turns blend factors and positions into a FloatPairBuffer. The texture and
 * gradient kinds also get their transform through TransformConverter and copy the source wrap
 * mode.
 */
package app.font.format;

import app.dex.util.access.TypeUtil;
import app.emf.plus.path.PathRecordHandler;
import app.exceptions.InvalidOperationException;
import app.graphics.geom.AxialGradientPaint;
import app.graphics.geom.ColorStops;
import app.graphics.geom.FloatPairBuffer;
import app.graphics.geom.MultiStopGradientPaint;
import app.graphics.geom.ByteAccumulator;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.Blending;
import app.graphics.geometry.TextureBrush;
import app.graphics.geometry.TransformedPaint;
import app.graphics.metrics.PageRasterizer;
import app.graphics.text.Brush;
import app.graphics.text.ColorScheme;
import app.graphics.text.ColorStop;
import app.graphics.text.DrawColor;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.Gradient;
import app.graphics.text.GradientBrush;
import app.graphics.text.SolidBrush;
import app.graphics.text.TextStyle;
import app.io.streams.ByteBuffer2;
import image.frame.ColorCurve;
import image.frame.DrawParams;
import image.frame.TransformPair;

public final class BrushConverter {

    /**
     * Copies the colour blend into parallel colour and position arrays, adding a slot at each end
     * that lacks a stop. Example: stops A at 0.2 and B at 0.8 give length 4, colours [A,A,B,B] and
     * positions [0,0.2,0.8,1]. An empty blend gives empty arrays with no padding.
     */
    private static ColorStops buildGradient(Gradient gradient) {
        ColorStop[] stops = gradient.getColorBlend();
        int length = stops.length;
        // Stops that don't start at 0 or end at 1 get an extra padding entry
        boolean startPad = length > 0 && (stops[0].getPosition() != 0.0f);
        boolean endPad = length > 0 && (stops[length - 1].getPosition() != 1.0f);
        int offset = 0;
        if (startPad) {
            offset = 1;
            ++length;
        }
        if (endPad) {
            ++length;
        }
        ArgbColor[] colors = (ArgbColor[]) TypeUtil.createArray(ArgbColor.class, length);
        float[] positions = new float[length];
        // offset starts at 1 when a leading slot was reserved, so the real stops shift right by
        // one.
        for (int index = 0; index < stops.length; ++index, offset++) {
            colors[offset] = stops[index].getColor().toArgbColor();
            positions[offset] = stops[index].getPosition();
        }
        if (startPad) {
            // The padded first slot takes the first real stop's colour, so the ramp is flat from 0
            // up to that stop.
            colors[1].copyInto(colors[0]);
            positions[0] = 0.0f;
        }
        // With endPad set there is at least one stop, so length is already 2 or more here.
        if (endPad && length >= 2) {
            colors[length - 2].copyInto(colors[length - 1]);
            positions[length - 1] = 1.0f;
        }
        ColorStops result = new ColorStops();
        result.setColors(colors);
        result.setPositions(positions);
        return result;
    }

    /**
     * Builds a TextureBrush from the source's image bytes and draw parameters, then applies the
     * source transform and wrap mode.
     */
    private static TransformedPaint convertGradient(EmbeddedFont source) {
        DrawParams params = new DrawParams();
        DrawColor[] colors = source.getGlyphs();
        if (colors != null) {
            // Colours are taken two at a time, so with an odd count the last colour is ignored;
            // for example 5 colours give 2 pairs built from indices 0–1 and 2–3.
            int pairCount = (colors.length / 2);
            TransformPair[] pairs = new TransformPair[pairCount];
            for (int index = 0; index < pairCount; index++) {
                TransformPair pair = new TransformPair();
                int first = (index << 1);
                pair.setFirst(colors[first].toArgbColor());
                pair.setSecond(colors[first + 1].toArgbColor());
                pairs[index] = pair;
            }
            params.setPairs(pairs);
        }
        // The most negative finite float is the value that skips the curve; any other minimum adds
        // a ColorCurve on channels 0 to 1.
        if (source.getMinimum() != -3.4028235E+38f) {
            ColorCurve curve = new ColorCurve();
            curve.init(3, 3, source.getMinimum());
            params.setCurve(curve, 0, 1);
        }
        ByteBuffer2 buffer = new ByteBuffer2(source.getData());
        Blending encoder;
        try {
            // Any exception from the direct image read falls back to rendering the same buffer to
            // a bitmap.
            encoder = Blending.readImage(buffer);
        } catch (Exception e) {
            encoder = PageRasterizer.renderToBitmap(buffer);
        }
        FloatRectangle bounds;
        // An EMPTY font-info rectangle means use the whole image, from 0,0 to the image width and
        // height.
        if (FloatRectangle.equalBounds(source.getFontInfo(), FloatRectangle.EMPTY)) {
            bounds = new FloatRectangle(0.0f, 0.0f, encoder.getWidth7(), encoder.getHeight3());
        } else {
            bounds = source.getFontInfo();
        }
        TextureBrush brush = new TextureBrush(encoder, bounds, params);
        brush.multiplyTransform(TransformConverter.fromTransform(source.getTransform()));
        brush.setWrapMode(source.getWrapMode());
        return brush;
    }

    /**
     * Dispatches on getKind(), and each case casts to the matching class, so a kind that does not
     * match the object's class fails with a ClassCastException.
     */
    public static TransformedPaint convert(Brush brush) {
        switch (brush.getKind()) {
            case 0: {
                SolidBrush solid = (SolidBrush) brush;
                return new app.graphics.geometry.SolidBrush(solid.getColor().toArgbColor());
            }
            case 1: {
                GradientBrush pattern = (GradientBrush) brush;
                return new ByteAccumulator(pattern.getHatchStyle(), pattern.getForeColor().toArgbColor(), pattern.getBackColor().toArgbColor());
            }
            case 2: {
                return convertGradient((EmbeddedFont) brush);
            }
            case 3: {
                TextStyle linear = (TextStyle) brush;
                AxialGradientPaint paint;
                // If either end point is empty, the constructor that takes font, width and
                // visibility is used instead of the one that takes the two end points.
                if (linear.getStartPaint().isEmpty() || linear.getEndPaint().isEmpty()) {
                    paint = new AxialGradientPaint(linear.getFont(), linear.getFill().toArgbColor(), linear.getStroke().toArgbColor(), (float) linear.getWidth(), linear.isVisible());
                } else {
                    paint = new AxialGradientPaint(linear.getStartPaint(), linear.getEndPaint(), linear.getFill().toArgbColor(), linear.getStroke().toArgbColor());
                }
                paint.setTransform2(TransformConverter.fromTransform(linear.getTransform()));
                paint.setCycleMethod(linear.getWrapMode());
                // Blend factors and the colour blend are optional, and each is set only when the
                // source has it.
                if (linear.getBlendFactors() != null) {
                    paint.setStops(convertTransform(linear));
                }
                if (linear.getColorBlend() != null) {
                    paint.setColorBlend(buildGradient(linear));
                }
                return paint;
            }
            case 4: {
                ColorScheme scheme = (ColorScheme) brush;
                // The path is rebuilt by letting a PathRecordHandler visit the scheme's context
                // before the paint is created from it.
                PathRecordHandler handler = new PathRecordHandler();
                scheme.getContext().accept(handler);
                MultiStopGradientPaint paint = new MultiStopGradientPaint(handler.getPath());
                if (scheme.getCenterColor() != null) {
                    paint.setEndColor(scheme.getCenterColor().toArgbColor());
                }
                paint.setStartColor(scheme.getCenter());
                if (scheme.getSurroundColors() != null) {
                    paint.setColors(ArrayConverter.convertAll(scheme.getSurroundColors()));
                }
                paint.setTransform(TransformConverter.fromTransform(scheme.getTransform()));
                paint.setBlend(scheme.getWrapMode());
                if (scheme.getBlendFactors() != null) {
                    paint.setBackground(convertTransform(scheme));
                }
                if (scheme.getColorBlend() != null) {
                    paint.setStops(buildGradient(scheme));
                }
                return paint;
            }
            // Only kinds 0 to 4 are handled.
            default: {
                throw new InvalidOperationException("Unknown brush type.");
            }
        }
    }

    /**
     * Blend positions go into the first slot and blend factors into the second.
     */
    private static FloatPairBuffer convertTransform(Gradient gradient) {
        FloatPairBuffer buffer = new FloatPairBuffer();
        buffer.setSecond(gradient.getBlendFactors());
        buffer.setFirst(gradient.getBlendPositions());
        return buffer;
    }
}
