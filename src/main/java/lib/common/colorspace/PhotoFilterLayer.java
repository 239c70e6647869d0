/*
 * Tints pixels with the photo filter color from a BaseResource among the factory's resources, can
 * restore each pixel's original brightness, and blends the result over the input. mapSamples makes
 * three passes over the same indexes. First it multiplies each pixel by the filter color into a
 * side buffer. Then, when the resource is enabled, it shifts each buffered pixel to the luminance
 * of its source pixel. Last, it mixes source and buffer by a weight built from the layer opacity
 * and the resource size, overwriting and returning the input array.
 */
package lib.common.colorspace;

import app.errors.StateError;
import lib.common.geometry.Color2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import psd.header.ImageResource;
import lib.common.resources.BaseResource;
import psd.document.PsdHeader;
import app.codec.tuple.Pair;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.Maths;

public final class PhotoFilterLayer extends AdjustmentLayer
{
  /**
   * These weights measure and redistribute the luminance of the tinted pixel; they differ from the
   * 0.299, 0.587 and 0.114 weights used for the source pixel.
   */
  private final double[] luminanceWeights = new double[] { 0.297361, 0.627355, 0.075285 };
  private BaseResource photoFilterSource;

  private PhotoFilterLayer(final PsdHeader header, final ImageResource[] params)
  {
    super(header, null, params);
    this.setChildren(params);
    // The last BaseResource in params wins.
    for (final var param1 : params)
    {
      if (TypeUtil.isInstance(param1, BaseResource.class))
      {
        this.photoFilterSource = (BaseResource)param1;
      }
    }

    if (this.photoFilterSource == null)
    {
      this.dispose();
      throw new StateError("Can not create PhotoFilter Adjustment Layer without PhflResource");
    }
  }

  /**
   * Takes the low 24 bits as red, green and blue, and ignores alpha.
   */
  private static void splitRgb(final int rgb, final byte[] red, final byte[] green, final byte[] blue)
  {
    red[0] = (byte)(rgb >> 16);
    green[0] = (byte)(rgb >> 8);
    blue[0] = (byte)rgb;
  }

  public static PhotoFilterLayer create(final PsdHeader header, final ImageResource[] params)
  {
    return new PhotoFilterLayer(header, params);
  }

  @Override
  public final Pair<int[], IntRectangle> mapSamples(final IntRectangle openBounds, final int[] samples, final Point2 sourceStartLocation, final Point2 sourceEndLocation)
  {
    this.setLeft(sourceStartLocation.getX());
    this.setTop(sourceStartLocation.getY());
    this.setRight(sourceEndLocation.getX());
    this.setBottom(sourceEndLocation.getY());

    this.visit(openBounds, samples);

    final Color2 color = this.photoFilterSource.getColor();
    // The filter color is forced to opaque; only its color bytes are used below.
    final int filterColor = 0XFF000000 | ((color.getRed() & 0XFF) << 16 | ((color.getGreen() & 0XFF) << 8) | ((color.getBlue() & 0XFF)));
    final int[] alphaArgb = new int[samples.length];
    // Example: opacity 255 and size 25 give 1.0 * 0.25 = 0.25.
    final double filterOpacity = ((this.getEffectiveOpacity() & 0XFF) / 255.0) * ((this.photoFilterSource.getSize()) / 100.0);

    // Multiply every pixel by the filter color, keeping its alpha.
    for (var i = 0; i < samples.length; i++)
    {
      // The integer multiply and divide by 255 truncates: red 200 under a filter red of 128 gives
      // 25600 / 255 = 100.
      final int redModified = ((byte)(samples[i] >> 16) & 0XFF) * ((byte)(filterColor >> 16) & 0XFF) / 255;
      final int greenModified = ((byte)(samples[i] >> 8) & 0XFF) * ((byte)(filterColor >> 8) & 0XFF) / 255;
      final int blueModified = ((byte)samples[i] & 0XFF) * ((byte)filterColor & 0XFF) / 255;
      // The top byte of the source pixel carries through, so alpha is unchanged.
      final int colorModificationResult = (~0XFFFFFF & samples[i]) | ((byte)redModified & 0XFF) << 16 | ((byte)greenModified & 0XFF) << 8 | ((byte)blueModified & 0XFF);
      alphaArgb[i] = colorModificationResult;
    }

    // Restore the original luminance, spreading any overflow above 255 to the other channels.
    if (this.photoFilterSource.isEnabled() == true)
    {
      for (var i = 0; i < samples.length; i++)
      {
        final var currPixel = samples[i];
        final byte[] colorValues = { 0 };
        final byte[] colorValues2 = { 0 };
        final byte[] colorValues3 = { 0 };
        PhotoFilterLayer.splitRgb(currPixel, colorValues, colorValues2, colorValues3);
        final double colorLuminance = (colorValues[0] & 0XFF) * 0.299d + (colorValues2[0] & 0XFF) * 0.587d + (colorValues3[0] & 0XFF) * 0.114d;
        final int colorizedPixel = alphaArgb[i];
        final byte[] colorValues4 = { 0 };
        final byte[] colorValues5 = { 0 };
        final byte[] colorValues6 = { 0 };
        PhotoFilterLayer.splitRgb(colorizedPixel, colorValues4, colorValues5, colorValues6);
        final double[] currChRx = { colorValues4[0] & 0XFF, colorValues5[0] & 0XFF, colorValues6[0] & 0XFF };
        final var pixelLuminance = this.luminanceWeights[0] * currChRx[0] + this.luminanceWeights[1] * currChRx[1] + this.luminanceWeights[2] * currChRx[2];
        // Example: source gray 100 has luminance 100, while tinted (100, 50, 25) measures about
        // 62.99, so about 37.01 is added to each channel.
        final double luminanceCorrection = colorLuminance - pixelLuminance;
        currChRx[0] += luminanceCorrection;
        currChRx[1] += luminanceCorrection;
        currChRx[2] += luminanceCorrection;
        // Clip is the luminance lost to channels that now exceed 255, weighted the same way.
        var clip = Maths.maxDouble(0.0d, currChRx[0] - 255.0d) * this.luminanceWeights[0] + Maths.maxDouble(0.0d, currChRx[1] - 255.0d) * this.luminanceWeights[1] + Maths.maxDouble(0.0d, currChRx[2] - 255.0d) * this.luminanceWeights[2];
        // Up to three passes spread the remaining clip evenly over the channels still below 255,
        // and they stop once clip is 1 or less.
        for (var j = 0; j < 3; j++)
        {
          if (clip <= 1)
          {
            break;
          }
          var width = 3.0d;
          for (var k = 0; k < 3; k++)
          {
            if (currChRx[k] >= 255.0d)
            {
              width--;
            }
          }
          // When every channel is at or above 255 the divisor is zero, but then no channel
          // qualifies below, so nothing is added.
          width = clip / width;
          for (var k = 0; k < 3; k++)
          {
            if (currChRx[k] < 255.0d)
            {
              final double chClipResult = width / this.luminanceWeights[k];
              currChRx[k] += chClipResult;
              // Only the part of the boost that stays under 255 is subtracted from clip, so any
              // overshoot carries into the next pass.
              clip -= (chClipResult - Maths.maxDouble(0.0d, currChRx[k] - 255.0d)) * this.luminanceWeights[k];
            }
          }
        }
        final byte colorizedPixelR = Converter.toByteFromDouble(Maths.minDouble(255d, Maths.maxDouble(0d, currChRx[0])));
        final byte colorizedPixelG = Converter.toByteFromDouble(Maths.minDouble(255d, Maths.maxDouble(0d, currChRx[1])));
        final byte colorizedPixelB = Converter.toByteFromDouble(Maths.minDouble(255d, Maths.maxDouble(0d, currChRx[2])));
        // The opaque alpha written here never reaches the output, because the final blend takes
        // alpha from the source pixel.
        final var overlayNormal = 0XFF000000 | ((colorizedPixelR & 0XFF) << 16) | ((colorizedPixelG & 0XFF) << 8) | (colorizedPixelB & 0XFF);
        alphaArgb[i] = overlayNormal;
      }
    }

    // Blend the filtered pixels over the originals by the filter opacity.
    for (var i = 0; i < samples.length; i++)
    {
      final var normalPixel = samples[i];
      final var overlayNormal = alphaArgb[i];
      // Example: weight 0.25 with source 200 and tinted 100 gives 150 + 25 = 175.
      final double sourceWeight = 1.0 - filterOpacity;
      final byte colorizedPixelR = TypeUtil.clampToByte(((byte)(normalPixel >> 16) & 0XFF) * sourceWeight + ((byte)(overlayNormal >> 16) & 0XFF) * filterOpacity);
      final byte colorizedPixelG = TypeUtil.clampToByte(((byte)(normalPixel >> 8) & 0XFF) * sourceWeight + ((byte)(overlayNormal >> 8) & 0XFF) * filterOpacity);
      samples[i] = (TypeUtil.clampToByte(((byte)normalPixel & 0XFF) * sourceWeight + ((byte)overlayNormal & 0XFF) * filterOpacity) & 0XFF) | (((colorizedPixelR & 0XFF) << 16) | (~0XFFFFFF & normalPixel) | ((colorizedPixelG & 0XFF) << 8));
    }

    return new Pair<int[], IntRectangle>(samples, openBounds.copy());
  }
}
