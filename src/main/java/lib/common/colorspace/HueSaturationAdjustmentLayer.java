/*
 * Applies a hue, saturation and lightness adjustment to packed ARGB samples in place, using
 * parameters from the Hue2Resource found at construction. mapSamples sets the edge bounds and
 * visits the sample area. It then either runs a master HSL shift on each sample and blends in each
 * matching AngleRange, or, when the resource is flagged, recolours every sample to one hue before
 * applying saturation and lightness. Alpha passes through unchanged.
 */
package lib.common.colorspace;

import app.dex.util.access.TypeUtil;
import app.engine.core.doc.psd.image.color.ColorMath;
import psd.document.PsdHeader;
import app.codec.tuple.Pair;
import app.arrays.dynamic.Maths;
import app.errors.StateError;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import psd.header.ImageResource;
import lib.common.resources.AngleRange;
import lib.common.resources.Hue2Resource;

/**
 * Adjustment layer that changes hue, saturation and lightness of the samples.
 */
public final class HueSaturationAdjustmentLayer extends ColorConverter {
    private Hue2Resource hueResource;

    private HueSaturationAdjustmentLayer(PsdHeader header, ImageResource[] adjustmentMaskContext) {
        super(header, null, adjustmentMaskContext);

        setChildren(adjustmentMaskContext);

        for (ImageResource frameListItem : adjustmentMaskContext) {
            if (TypeUtil.isInstance(frameListItem, Hue2Resource.class)) {
                this.hueResource = (Hue2Resource) frameListItem;
            }
        }

        // The last Hue2Resource child wins. dispose runs before the throw because the caller never
        // receives this half-built object and so could not dispose it.
        if (this.hueResource == null) {
            dispose();
            throw new StateError("Can not create HueSaturation Adjustment Layer without Hue2Resource");
        }
    }

    /**
     * Bits 16–23, 8–15 and 0–7 become the three colour bytes, and the alpha byte is ignored.
     */
    private static void splitRgbToHsl(int color, double[] hue, double[] saturation, double[] lightness) {
        ColorMath.rgbToHsl(
                (byte)(color >> 16),
                (byte)(color >> 8),
                (byte) color,
                hue,
                saturation,
                lightness);
    }

    /**
     * Base 50 with saturation 50 gives 50 + 50/51·50 ≈ 99.0. With saturation -100 the divisor is
     * 1, so 50 − 5000 is clamped to 0. Results always lie in 0..100.
     */
    private static double saturationScale(double baseSaturation, double saturation) {
        return Maths.minDouble(100.0, Maths.maxDouble(0.0, baseSaturation + (baseSaturation / (101 - Maths.abs(saturation))) * saturation));
    }

    /**
     * Positive lightness moves the channel toward the pixel's brightest channel and negative
     * lightness moves it toward the darkest, clamped between the two. With sample 100, max 200 and
     * min 50, lightness 50 gives 100 + 100·0.5 = 150, and lightness -50 gives 100 + 50·(-0.5) =
     * 75.
     */
    private static byte blendChannel(byte sample, double lightness, byte maxSample, byte minSample) {
        double lightnessRate = lightness / 100.0;
        if (lightnessRate > 0.0) {
            return TypeUtil.toByte(Maths.maxDouble(minSample & 0xFF, Maths.minDouble(maxSample & 0xFF, (sample & 0xFF) + ((byte) ((maxSample & 0xFF) - (sample & 0xFF)) & 0xFF) * lightnessRate)));
        }

        return TypeUtil.toByte(Maths.maxDouble(minSample & 0xFF, Maths.minDouble(maxSample & 0xFF, (sample & 0xFF) + ((byte) ((sample & 0xFF) - (minSample & 0xFF)) & 0xFF) * lightnessRate)));
    }

    private static int adjustHsl(int color, double hueRotation, double saturation, double light) {
        double[] hue = { 0.0 };
        double[] sat = { 0.0 };
        double[] lightness = { 0.0 };

        splitRgbToHsl(color, hue, sat, lightness);

        // Java's % keeps the sign, so the check below folds negatives back: hue 10 rotated by -30
        // gives -20, which becomes 340.
        double newHue = (hue[0] + hueRotation) % 360.0;
        double newSaturation = saturationScale(sat[0], saturation);
        // Positive light closes that fraction of the gap to 100, and negative light removes that
        // fraction of the current value: lightness 40 with light 50 gives 70, and with light -50
        // gives 20.
        double newLightness = lightness[0] + (light > 0.0 ? 100.0 - lightness[0] : lightness[0]) * (light / 100.0);

        newLightness = Maths.minDouble(100.0, Maths.maxDouble(0.0, newLightness));

        if (newHue < 0.0) {
            newHue = newHue + 360.0;
        }

        byte[] r = { 0 };
        byte[] g = { 0 };
        byte[] b = { 0 };

        ColorMath.hslToRgb(newHue, newSaturation, TypeUtil.toByte(newLightness) & 0xFF, r, g, b);

        return ColorMath.packArgb(r[0], g[0], b[0], (byte) (color >>> 24));
    }

    private static int adjustHslBlend(int color, double hueRotation, double saturation, double light) {
        byte[] r = { 0 };
        byte[] g = { 0 };
        byte[] b = { 0 };
        byte[] a = { 0 };

        ColorMath.splitArgb(color, r, g, b, a);

        // The extremes are taken from the unmodified channels, so all three blends below share the
        // same bounds.
        byte maxSample = Maths.maxByte(b[0], Maths.maxByte(r[0], g[0]));
        byte minSample = Maths.minByte(b[0], Maths.minByte(r[0], g[0]));

        byte newr = blendChannel(r[0], light, maxSample, minSample);
        byte newg = blendChannel(g[0], light, maxSample, minSample);
        byte newb = blendChannel(b[0], light, maxSample, minSample);

        double[] baseHue = { 0.0 };
        double[] baseSaturation = { 0.0 };
        double[] baseLightness = { 0.0 };

        // Hue and saturation are adjusted from the blended colour, while its lightness passes
        // through unchanged, so lightness changes only in the channel blend above.
        ColorMath.rgbToHsl(newr, newg, newb, baseHue, baseSaturation, baseLightness);

        double newHue = (baseHue[0] + hueRotation) % 360.0;
        double newSaturation = saturationScale(baseSaturation[0], saturation);

        if (newHue < 0.0) {
            newHue = newHue + 360.0;
        }

        r[0] = newr;
        g[0] = newg;
        b[0] = newb;

        ColorMath.hslToRgb(newHue, newSaturation, baseLightness[0], r, g, b);

        return ColorMath.packArgb(r[0], g[0], b[0], a[0]);
    }

    /**
     * Static HueSaturationAdjustmentLayer.create
     */
    public static HueSaturationAdjustmentLayer create(
            PsdHeader header,
            ImageResource[] adjustmentMaskContext) {
        return new HueSaturationAdjustmentLayer(header, adjustmentMaskContext);
    }

    /**
     * Get New Sample collection by baseSampleCollection
     */
    @Override
    public final Pair<int[], IntRectangle> mapSamples(
            IntRectangle baseBounds,
            int[] baseSampleCollection, Point2 insets, Point2 range) {
        // The edges are set before visit, which is given the full sample area anchored at the
        // origin rather than at baseBounds' own position.
        setRight(range.getX());
        setLeft(insets.getX());
        setTop(insets.getY());
        setBottom(range.getY());

        visit(new IntRectangle(0, 0, baseBounds.getWidth(), baseBounds.getHeight()), baseSampleCollection);

        // As used below, getWidth supplies the hue value, getHeight the saturation and getDepth
        // the lightness.
        int hue = hueResource.getHeight();

        short sat = hueResource.getDepth();
        short lightness = hueResource.getWidth();

        if (!hueResource.isFlagged()) {
            for (int i = 0; i < baseSampleCollection.length; i++) {
                int result = adjustHsl(baseSampleCollection[i], lightness, hue, sat);

                double[] hslHue = { 0.0 };
                double[] hslSat = { 0.0 };
                double[] hslLightness = { 0.0 };
                // Range tests use the hue of the unadjusted sample, so the master shift and
                // earlier ranges do not change which later ranges match.
                splitRgbToHsl(baseSampleCollection[i], hslHue, hslSat, hslLightness);

                AngleRange[] palettes = hueResource.getPalettes();

                for (int j = 0; j < palettes.length; j++) {
                    AngleRange colorRange = palettes[j];

                    if (colorRange.getValueA() != 0 || colorRange.getValueB() != 0 || colorRange.getValueC() != 0) {
                        if (colorRange.containsReversed(hslHue[0])) {
                            // Inside containsAngle the range applies at full strength. Elsewhere
                            // in the containsReversed span its three values are scaled by the
                            // fractionOf result clamped to 0..1, so 0.25 applies a quarter of
                            // each.
                            double ratio = Maths.maxDouble(0.0, Maths.minDouble(1.0, colorRange.fractionOf(hslHue[0])));

                            if (colorRange.containsAngle(hslHue[0])) {
                                result = adjustHslBlend(
                                        result,
                                        colorRange.getValueA(),
                                        colorRange.getValueB(),
                                        colorRange.getValueC());
                            } else {
                                result = adjustHslBlend(
                                        result,
                                        colorRange.getValueA() * ratio,
                                        colorRange.getValueB() * ratio,
                                        colorRange.getValueC() * ratio);
                            }
                        }
                    }
                }

                baseSampleCollection[i] = result;
            }
        } else {
            // Colorize saturation is recentred on 50 and doubled: a stored 75 becomes 50, 50
            // becomes 0 and 0 becomes -100.
            int colorizeFactor = hue - 50;
            int transform = colorizeFactor << 1;

            for (int i = 0; i < baseSampleCollection.length; i++) {
                double[] hslHue = { 0.0 };
                double[] hslSat = { 0.0 };
                double[] hslLightness = { 0.0 };

                splitRgbToHsl(baseSampleCollection[i], hslHue, hslSat, hslLightness);

                byte[] r = { 0 };
                byte[] g = { 0 };
                byte[] b = { 0 };

                // Each sample keeps its own saturation and lightness but takes the fixed hue from
                // getWidth offset by 360. The saturation and lightness parameters are then applied
                // with no hue rotation.
                ColorMath.hslToRgb(lightness + 360, hslSat[0], hslLightness[0], r, g, b);

                baseSampleCollection[i] = ColorMath.packArgb(r[0], g[0], b[0], (byte) (baseSampleCollection[i] >>> 24));
                baseSampleCollection[i] = adjustHsl(baseSampleCollection[i], 0.0, transform, sat);
            }
        }

        // The same array, now overwritten, is returned with the original baseBounds object.
        return new Pair<>(baseSampleCollection, baseBounds);
    }
}
