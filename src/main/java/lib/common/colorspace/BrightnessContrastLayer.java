/*
 * Applies a brightness and contrast adjustment to packed pixels, using resources passed to the
 * factory. The constructor takes an ElementTable as the contrast source and a BoundsResource as
 * the brightness source, and only the brightness source is required. When the contrast source is
 * missing or neutral, the values come from the bounds resource and setBrightness, setContrast and
 * readPixels do the work. Otherwise mapSamples applies a brightness curve and then a contrast
 * curve to each color channel.
 */
package lib.common.colorspace;

import app.errors.StateError;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import psd.header.ImageResource;
import lib.common.resources.BoundsResource;
import lib.common.resources.ElementTable;
import color.ColorConverter;
import psd.document.PsdHeader;
import app.codec.tuple.Pair;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.Maths;

public final class BrightnessContrastLayer extends AdjustmentLayer
{
  private ElementTable contrastSource;
  private BoundsResource brightnessSource;

  private BrightnessContrastLayer(final PsdHeader header, final ImageResource[] params)
  {
    super(header, null, params);
    this.setChildren(params);
    // If several resources of one type are passed, the last one wins.
    for (final var param1 : params)
    {
      if (TypeUtil.isInstance(param1, ElementTable.class))
      {
        this.contrastSource = (ElementTable)param1;
      }
      if (TypeUtil.isInstance(param1, BoundsResource.class))
      {
        this.brightnessSource = (BoundsResource)param1;
      }
    }
    
    // Only the brightness source is required because it supplies both values whenever the contrast
    // source is absent; the half-built layer is disposed before the error.
    if (this.brightnessSource == null)
    {
      this.dispose();
      throw new StateError("Can not create Brightness/Contrast Adjustment Layer without BritResource");
    }
  }

  /**
   * In the fallback case contrast is read from the bounds resource's height, just as
   * effectiveBrightness reads its width.
   */
  private int effectiveContrast()
  {
    if (this.usesBrightnessOnly() == true)
    {     
      return this.brightnessSource.getHeight();
    }

    return this.contrastSource.getContrast();
  }

  public static BrightnessContrastLayer create(final PsdHeader header, final ImageResource[] params)
  {
    return new BrightnessContrastLayer(header, params);
  }

  /**
   * True when no contrast source was found or it reports itself neutral; this choice picks both
   * where the values come from and which branch mapSamples takes.
   */
  private boolean usesBrightnessOnly()
  {
    final ElementTable contrastSource = this.contrastSource;
    return contrastSource == null || contrastSource.isNeutral();
  }

  private int effectiveBrightness()
  {
    if (this.usesBrightnessOnly() == true)
    {      
      return this.brightnessSource.getWidth();
    }
    
    return this.contrastSource.getBrightness();
  }

  @Override
  public final Pair<int[], IntRectangle> mapSamples(final IntRectangle openBounds, final int[] samples, final Point2 sourceStartLocation, final Point2 sourceEndLocation)
  {
    var result = samples;
    this.setRight(sourceEndLocation.getX());
    this.setLeft(sourceStartLocation.getX());
    this.setTop(sourceStartLocation.getY());
    this.setBottom(sourceEndLocation.getY());

    this.visit(openBounds.copy(), samples);

    if (this.usesBrightnessOnly() == false)
    {
      for (var i = 0; i < samples.length; i++)
      {
        final var argb = samples[i];
        final var brightness = this.effectiveBrightness();
        final var contrast = this.effectiveContrast();
        // unpackRgb fills the one-element holder arrays, which are then copied into colorChannels,
        // so the initial zeros are only placeholders.
        final byte[] colorChannels = new byte[3];
        final var rasterChannelA = new byte[] { colorChannels[0] };
        final var rasterChannelB = new byte[] { colorChannels[1] };
        final var rasterChannelC = new byte[] { colorChannels[2] };
        ColorConverter.unpackRgb(argb, rasterChannelA, rasterChannelB, rasterChannelC);
        colorChannels[0] = rasterChannelA[0];
        colorChannels[1] = rasterChannelB[0];
        colorChannels[2] = rasterChannelC[0];

        for (var j = 0; j < 3; j++)
        {
          final byte chValue = colorChannels[j];
          double brightPxlWT;
          // Positive brightness blends each level toward a brighter curve with weight brightness /
          // 100; for example, brightness 50 and level 40 give 1.88 * 40 * 0.5 + 0.5 * 40 = 57.6.
          if (brightness >= 0)
          {
            final int level = chValue & 0XFF;
            if (level <= 60)
            {
              // Dark tones are scaled linearly.
              final double weight = brightness / 100.0;
              final double value = level;
              brightPxlWT = 1.88 * value * weight + (1.0 - weight) * value;
            }
            else
            {
              // Brighter tones follow a quadratic curve around the midpoint.
              final double value = level;
              // Offset measures the distance from 128 in units of 128; at level 128 and brightness
              // 100 the curve gives 0.6089 * 128 + 128, about 205.9.
              final double offset = (value - 128.0) / 128.0;
              final double weight = brightness / 100.0;
              brightPxlWT = ((-0.6387 * offset * offset + offset * 1.0298 + 0.6089) * 128.0 + 128.0) * weight + (1.0 - weight) * value;
            }
          }
          else
          {
            // Negative brightness uses the absolute weight; the max(-0.4, 1 - weight) term only
            // limits the original share once brightness drops below -140.
            final double weight = Maths.absDouble(brightness / 100.0);
            final int level = chValue & 0XFF;
            if (level <= 180)
            {
              final double value = level;
              // At brightness -100 a level of 100 becomes 53.495, because the original share drops
              // to zero.
              brightPxlWT = 0.53495 * value * weight + Maths.maxDouble(-0.4, 1.0 - weight) * value;
            }
            else
            {
              final double value = level;
              final double offset = (value - 128.0) / 128.0;
              brightPxlWT = ((2.3441 * offset * offset - offset * 1.6232 + 0.0895) * 128.0 + 128.0) * weight + Maths.maxDouble(-0.4, 1.0 - weight) * value;
            }
          }
          // The level is clamped to 0..255 before the contrast step, which reads it back as
          // unsigned.
          colorChannels[j] = Converter.toByteFromDouble(Maths.minDouble(255d, Maths.maxDouble(0d, brightPxlWT)));
          final double brightValue = colorChannels[j] & 0XFF;
          // Contrast uses a sigmoid curve blended with the unchanged value.
          final double gammaPxl = 1.014 / (Maths.power(2.45, -(Maths.power((128.0 - brightValue) / 128.0, 2.0) * 1.1 + 3.74) * ((brightValue - 128.0) / 128.0)) + 1.014);
          // Contrast 0 keeps the brightened level, and contrast 100 uses the curve alone.
          final double keepWeight = (100.0 - contrast) / 100.0;
          colorChannels[j] = Converter.toByteFromDouble(Maths.minDouble(255d, Maths.maxDouble(0d, brightValue * keepWeight + (1.0 - keepWeight) * (Maths.minDouble(1d, Maths.maxDouble(0d, gammaPxl)) * 255.0))));
        }
        samples[i] = ColorConverter.packRgb(colorChannels[0], colorChannels[1], colorChannels[2]);
      }
    }
    else
    {
      // Here the base class works from the bounds resource values, and the returned pixels come
      // from readPixels rather than from samples.
      this.setBrightness(this.effectiveBrightness());
      this.setContrast(this.effectiveContrast());
      result = this.readPixels(openBounds.copy());
    }
    return new Pair<int[], IntRectangle>(result, openBounds.copy());
  }
}
