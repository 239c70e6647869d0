/*
 * Applies per-channel levels to packed samples in place. The constructor keeps the SampleBank
 * child and sets the highest channel index from the document's colour mode. mapSamples fetches one
 * CacheEntry per channel and decodes each sample into channel bytes. It remaps every byte through
 * adjustLevel, and for RGB and CMYK remaps again with the composite entry, before re-encoding with
 * the original alpha.
 */
package lib.common.colorspace;

import app.dex.util.access.TypeUtil;
import psd.document.PsdHeader;
import app.exceptions.ArgumentOutOfRangeException;
import app.codec.tuple.Pair;
import app.arrays.dynamic.Maths;
import app.errors.StateError;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import psd.header.ImageResource;
import lib.common.resources.CacheEntry;
import lib.common.resources.SampleBank;

/**
 * Represents an adjustment layer that modifies levels of an image.
 */
public final class LevelsAdjustmentLayer extends ColorConverter {
    /**
     * This is the highest channel index processed. The channel arrays in mapSamples have this plus
     * one elements, so -1 yields empty arrays.
     */
    private int maxChannelIndex;
    private SampleBank levelsResource;

    private LevelsAdjustmentLayer(PsdHeader header, ImageResource[] adjustmentMaskContext) {
        super(header, null, adjustmentMaskContext);

        setChildren(adjustmentMaskContext);

        for (ImageResource child : adjustmentMaskContext) {
            if (TypeUtil.isInstance(child, SampleBank.class)) {
                this.levelsResource = (SampleBank) child;
            }
        }

        // The last SampleBank child wins. Without one, dispose runs before the throw because the
        // caller never receives the object.
        if (this.levelsResource == null) {
            dispose();
            throw new StateError("Can not create Levels Adjustment Layer without LevlResource");
        }

        // Other color modes keep the default channel index
        switch (getContext().getColorMode()) {
            case 1: // Grayscale
            case 8: // Duotone
                this.maxChannelIndex = 0;
                break;
            case 9: // Lab
                this.maxChannelIndex = 2;
                break;
            case 3: // RGB
                this.maxChannelIndex = 2;
                break;
            case 4: // CMYK
                this.maxChannelIndex = 3;
                break;
            case 0: // Bitmap
            case 2: // Indexed
            case 7: // Multichannel
                this.maxChannelIndex = -1;
                break;
        }
    }

    /**
     * With inputs 0..255, outputs 0..255 and a fifth value of 200, pixel 128 gives a ratio of
     * 0.502. Raised to 1/2 that is 0.708, which scales to about 180.6 before the byte conversion.
     */
    private static byte adjustLevel(byte pixel, CacheEntry cacheEntry) {
        // Maps the pixel onto the getFirst..getSecond input range, floored at 0.
        double jacobian = Maths.maxDouble(0.0, ((pixel & 0xFF) - cacheEntry.getFirst()) / (double) (cacheEntry.getSecond() - cacheEntry.getFirst()));
        // The cap is 255, not 1, so a pixel above getSecond yields a ratio above 1 and is held by
        // the getThird..getFourth clamp below.
        double cubicRoot = Maths.power(Maths.minDouble(255.0, jacobian), 1.0F/ (cacheEntry.getFifth() / 100.0F));
        double valueForEquation = cubicRoot * (cacheEntry.getFourth() - cacheEntry.getThird()) + cacheEntry.getThird();
        return TypeUtil.toByte(Maths.minDouble(cacheEntry.getFourth(), Maths.maxDouble(cacheEntry.getThird(), valueForEquation)));
    }

    private boolean isRgbOrCmyk() {
        // 4 is CMYK, 3 is RGB
        return getContext().getColorMode() == 4 || getContext().getColorMode() == 3;
    }

    /**
     * Static LevelsAdjustmentLayer.create
     */
    public static LevelsAdjustmentLayer create(
            PsdHeader header,
            ImageResource[] adjustmentMaskContext) {
        return new LevelsAdjustmentLayer(header, adjustmentMaskContext);
    }

    /**
     * Get New Sample collection by baseSampleCollection
     */
    @Override
    public final Pair<int[], IntRectangle> mapSamples(
            IntRectangle baseBounds,
            int[] baseSampleCollection,
            Point2 insets,
            Point2 range) {
        byte[] resultPixel = new byte[this.maxChannelIndex + 1];
        CacheEntry[] cacheEntries = new CacheEntry[this.maxChannelIndex + 1];
        for (int i = 0; i < cacheEntries.length; i++) {
            if (i > this.maxChannelIndex) {
                switch (getContext().getColorMode()) {
                    case 4:
                        throw new ArgumentOutOfRangeException("For CMYK Color mode available only 5 channels: CMYK, C, M, Y and K");
                    case 3:
                        throw new ArgumentOutOfRangeException("For RGB Color mode available only 4 channels: RGB, R, G and B");
                    case 9:
                        throw new ArgumentOutOfRangeException("For LAB Color mode available only 3 channels: Lightness, A and B");
                    case 1:
                        throw new ArgumentOutOfRangeException("For Grayscale Color mode available only 1 channel: Gray");
                    case 8:
                        throw new ArgumentOutOfRangeException("For Duotone Color mode available only 1 channel: Monotone");
                    case 0:
                    case 2:
                    case 7:
                        throw new StateError("Levels Adjustment layer is not supported in the Bitmap, Indexed and Multichannel Color Modes");
                }
            }
            // Channel i reads entry i + 1, leaving entry 0 for the composite pass. For example,
            // RGB channels 0..2 use entries 1..3.
            cacheEntries[i] = this.levelsResource.getEntry(i + 1);
        }

        CacheEntry rgbOrCmykEntry = null;
        if (isRgbOrCmyk()) {
            rgbOrCmykEntry = this.levelsResource.getEntry(0);
        }

        // The flag is read once, so the pixel loop tests a local value rather than the context.
        boolean isRgbAndCmyk = isRgbOrCmyk();

        for (int i = 0; i < baseSampleCollection.length; i++) {
            // encodePixel gets the buffer through a one-element holder and may store another array
            // there. Reading it back makes the next sample reuse whatever buffer it left.
            byte[][] pixelHolder = { resultPixel };
            encodePixel(baseSampleCollection[i], pixelHolder);
            resultPixel = pixelHolder[0];

            for (int j = 0; j <= this.maxChannelIndex; j++) {
                resultPixel[j] = adjustLevel(resultPixel[j], cacheEntries[j]);
            }
            // The composite entry runs after the per-channel entries, so each RGB or CMYK channel
            // is remapped twice in that order.
            if (isRgbAndCmyk) {
                for (int j = 0; j <= this.maxChannelIndex; j++) {
                    resultPixel[j] = adjustLevel(resultPixel[j], rgbOrCmykEntry);
                }
            }

            // Alpha is taken from the original sample's top byte, which the level passes never
            // touch.
            baseSampleCollection[i] = decodePixel(resultPixel, (byte)(baseSampleCollection[i] >>> 24));
        }

        // The samples are overwritten in place, but the bounds are returned as a copy.
        return new Pair<>(baseSampleCollection, baseBounds.copy());
    }
}
