/*
 * Mixes the red, green and blue channels of each pixel using per-channel levels that are kept in
 * sync with the mixer resource from the base class. The constructor wraps channel data 0 to 2 of
 * that resource in ShortLevels objects keyed by index and subscribes a listener to each.
 * onChannelChanged writes an edited channel back to the resource and, in monochrome mode, copies
 * it to the other channels. mapSamples computes each output channel from the original channels
 * and, in monochrome mode, collapses the result to gray.
 */
package lib.common.colorspace;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import psd.header.ImageResource;
import app.mapping.IntMap;
import app.collections.MapEntry;
import color.ColorConverter;
import psd.document.PsdHeader;
import tiles.TileCanvas;
import app.codec.tuple.Pair;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.Disposable;
import app.arrays.dynamic.Maths;

public final class ChannelCurvesLayer extends ChannelMixerBase
{
  /**
   * Keys 0, 1 and 2 are the red, green and blue output channels, and they match the channel
   * indices of the mixer resource.
   */
  IntMap<Integer, ShortLevels> channelLevels;

  private ChannelCurvesLayer(final PsdHeader header, final ImageResource[] childList)
  {
    super(header, childList);
    this.channelLevels = new IntMap<Integer, ShortLevels>();

    for (int i = 0; i < 3; i++)
    {
      final var currCh = new ShortLevels(this.getMixerResource().getChannelData(i));
      this.channelLevels.put(i, currCh);
      currCh.changeEvent.add(new ChannelMixerListener(this));
    }
  }

  public static ChannelCurvesLayer create(final PsdHeader header, final ImageResource[] childList)
  {
    return new ChannelCurvesLayer(header, childList);
  }

  // Writes the changed channel back to the mixer resource; in monochrome mode every other channel takes the same data.
  static void onChannelChanged(final ChannelCurvesLayer layer, final Object sender, final TileCanvas args)
  {
    byte[] data = null;
    final IntMap.EntryIterator iterator = layer.channelLevels.entryIterator();
    try
    {
      // The sender is matched by identity against the map values, and its data is what gets copied
      // later in monochrome mode.
      while (iterator.hasNext())
      {
        final MapEntry entry = (MapEntry)iterator.next();
        if (entry.getValue() == sender)
        {
          data = layer.channelLevels.get((Integer)entry.getKey()).getData();
          layer.getMixerResource().setChannelData((Integer)entry.getKey(), data);
          break;
        }
      }
    }
    finally
    {
      // The iterator is disposed only when it implements Disposable, and this happens even if the
      // loop throws.
      if (TypeUtil.isAssignable(iterator, Disposable.class))
      {
        iterator.dispose();
      }
    }

    // If the sender was not found, data is still null here, and null is what the other channels
    // receive.
    if (layer.isMonochrome() == true)
    {
      final IntMap.EntryIterator others = layer.channelLevels.entryIterator();
      try
      {
        while (others.hasNext())
        {
          final MapEntry entry = (MapEntry)others.next();
          if (entry.getValue() != sender)
          {
            ((ShortLevels)entry.getValue()).setData(data);
            layer.getMixerResource().setChannelData((Integer)entry.getKey(), data);
          }
        }
      }
      finally
      {
        if (TypeUtil.isAssignable(others, Disposable.class))
        {
          others.dispose();
        }
      }
    }
  }

  @Override
  public final Pair<int[], IntRectangle> mapSamples(final IntRectangle openBounds, final int[] openSamples, final Point2 sourceStartLocation, final Point2 sourceEndLocation)
  {
    this.setRight(sourceEndLocation.getX());
    this.setLeft(sourceStartLocation.getX());
    this.setTop(sourceStartLocation.getY());
    this.setBottom(sourceEndLocation.getY());

    this.visit(openBounds.copy(), openSamples);

    for (var i = 0; i < openSamples.length; i++)
    {
      final var redBuffer = new byte[] { 0 };
      final var greenBuffer = new byte[] { 0 };
      final var blueBuffer = new byte[] { 0 };
      final var alphaBuffer = new byte[] { 0 };
      ColorConverter.splitArgb(openSamples[i], redBuffer, greenBuffer, blueBuffer, alphaBuffer);
      var red = redBuffer[0];
      var green = greenBuffer[0];
      var blue = blueBuffer[0];
      final var alpha = alphaBuffer[0];
      final byte[] color = { red, green, blue };

      // Loops over the number of stored levels, which the constructor sets to three.
      for (var j = 0; j < this.channelLevels.size(); j++)
      {
        // Levels are percentages: with level0 at 100, the others at 0 and constant 0, (100 * red)
        // * 0.01 returns red unchanged. Each term reads the original red, green and blue locals,
        // so writing color[j] does not affect later channels.
        final var currLvl = this.channelLevels.get(j);
        // Each output channel is a percentage mix of the source channels plus a constant.
        color[j] = Converter.toByteFromDouble(Maths.minDouble(255d, Maths.maxDouble(0d, (currLvl.readConstant() * 255 + (currLvl.getLevel0() * (red & 0XFF)) + (currLvl.getLevel1() * (green & 0XFF)) + (currLvl.getLevel2() * (blue & 0XFF))) * 0.01)));
      }
      openSamples[i] = ColorConverter.packArgb(color[0], color[1], color[2], alpha);
    }

    // Monochrome mode sets all three channels to the value Maths.maxByte picks from the mixed
    // channels, and keeps alpha.
    if (this.isMonochrome() == true)
    {
      for (var i = 0; i < openSamples.length; i++)
      {
        final var redBuffer = new byte[] { 0 };
        final var greenBuffer = new byte[] { 0 };
        final var blueBuffer = new byte[] { 0 };
        final var alphaBuffer = new byte[] { 0 };
        ColorConverter.splitArgb(openSamples[i], redBuffer, greenBuffer, blueBuffer, alphaBuffer);
        var red = redBuffer[0];
        var green = greenBuffer[0];
        var blue = blueBuffer[0];
        final var color = Maths.maxByte(red, Maths.maxByte(green, blue));
        openSamples[i] = ColorConverter.packArgb(color, color, color, alphaBuffer[0]);
      }
    }

    return new Pair<int[], IntRectangle>(openSamples, openBounds.copy());
  }
}
