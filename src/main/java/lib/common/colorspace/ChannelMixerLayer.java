/*
 * Applies a channel mixer in CMYK space. Each pixel's RGB is converted to CMYK percentages, and
 * each of four output channels is a weighted sum of those inputs plus a constant, clamped to
 * 0..100. The result goes back to RGB or, in monochrome mode, to gray taken from the black result.
 * The weights live in one CurveLevels per channel, built from the mixer resource in the
 * constructor, and onChannelChanged copies a changed CurveLevels' bytes back into that resource so
 * the two stay in step.
 */
package lib.common.colorspace;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import psd.header.ImageResource;
import app.dex.util.access.TypeUtil;
import color.ColorConverter;
import psd.document.PsdHeader;
import app.arrays.dynamic.Converter;
import app.array.Disposable2;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.Sentinel2;
import app.codec.tuple.Pair;
import app.mapping.IntMap;
import app.mapping.KeyValue;

public final class ChannelMixerLayer extends ChannelMixerBase {
   /**
    * Maps channel index 0..3 to that channel's weights; the constructor fills all four keys, and
    * mapSamples looks them up by index.
    */
   IntMap<Integer, CurveLevels> curveMap = new IntMap<>();

   private ChannelMixerLayer(PsdHeader header, ImageResource[] resources) {
      super(header, resources);

      // Keys 0..3 match the four CMYK slots of mixed in mapSamples, and each CurveLevels gets a
      // ProcessorBridge for this layer on its changeEvent.
      for(int channel = 0; channel < 4; ++channel) {
         CurveLevels levels = new CurveLevels(this.getMixerResource().getChannel(channel));
         this.curveMap.put(channel, levels);
         levels.changeEvent.add(new ProcessorBridge(this));
      }

   }

   public static ChannelMixerLayer create(PsdHeader header, ImageResource[] resources) {
      return new ChannelMixerLayer(header, resources);
   }

   // writes the changed channel back to the mixer resource; in monochrome mode every other channel gets the same data
   static void onChannelChanged(ChannelMixerLayer layer, Object sender, Sentinel2 args) {
      byte[] data = null;
      IntMap.ObjectMapIterator iterator = layer.curveMap.mapIterator();

      // The changed entry is found by reference equality with sender; if none matches, data stays
      // null and no channel is written in this loop.
      try {
         while(iterator.hasNext()) {
            KeyValue entry = iterator.next();
            if (entry.getValue() == sender) {
               data = layer.curveMap.get((Integer)entry.getKey()).getData();
               layer.getMixerResource().setChannel((Integer)entry.getKey(), data);
               break;
            }
         }
      } finally {
         // The iterator is disposed in finally only when it is a Disposable2, so an exception from
         // setChannel still releases it.
         if (TypeUtil.isOfType(iterator, Disposable2.class)) {
            iterator.dispose();
         }

      }

      // The flag is read after the write above, and the same data then goes into every other
      // CurveLevels and its resource channel.
      if (layer.isMonochrome()) {
         IntMap.ObjectMapIterator otherIterator = layer.curveMap.mapIterator();

         try {
            while(otherIterator.hasNext()) {
               KeyValue entry = otherIterator.next();
               if (entry.getValue() != sender) {
                  ((CurveLevels)entry.getValue()).setData(data);
                  layer.getMixerResource().setChannel((Integer)entry.getKey(), data);
               }
            }
         } finally {
            if (TypeUtil.isOfType(otherIterator, Disposable2.class)) {
               otherIterator.dispose();
            }

         }
      }

   }

   @Override
   public final Pair<int[], IntRectangle> mapSamples(IntRectangle bounds, int[] pixels, Point2 topLeft, Point2 bottomRight) {
      // The region edges are stored from the two corner points, and processRegion gets its own
      // copy of bounds rather than the caller's object.
      this.setRight(bottomRight.getX());
      this.setLeft(topLeft.getX());
      this.setTop(topLeft.getY());
      this.setBottom(bottomRight.getY());
      this.processRegion(bounds.copy(), pixels);

      // pixels is rewritten in place and the same array is returned; alpha passes through
      // unchanged in both branches.
      for(int pixelIndex = 0; pixelIndex < pixels.length; ++pixelIndex) {
         byte[] red = new byte[]{0};
         byte[] green = new byte[]{0};
         byte[] blue = new byte[]{0};
         byte[] alpha = new byte[]{0};
         ColorConverter.splitArgb(pixels[pixelIndex], red, green, blue, alpha);
         byte redValue = red[0];
         byte greenValue = green[0];
         byte blueValue = blue[0];
         byte alphaValue = alpha[0];
         double[] cyanRef = new double[]{0.0D};
         double[] magentaRef = new double[]{0.0D};
         double[] yellowRef = new double[]{0.0D};
         double[] blackRef = new double[]{0.0D};
         ColorConverter.rgbToCmykPercent(redValue, greenValue, blueValue, cyanRef, magentaRef, yellowRef, blackRef);
         double cyan = cyanRef[0];
         double magenta = magentaRef[0];
         double yellow = yellowRef[0];
         double black = blackRef[0];
         double[] mixed = new double[4];

         // Per channel: sum = constant*100 + w0*C + w1*M + w2*Y + w3*K, scaled by 0.01 and clamped
         // to 0..100. For example, constant 0, w0 = 100, the other weights 0 and C = 40 give 4000,
         // then 40, so the output copies cyan.
         for(int channel = 0; channel < this.curveMap.size(); ++channel) {
            CurveLevels levels = this.curveMap.get(channel);
            double sum = levels.readConstant() * 100 + levels.getLevel0() * cyan + levels.getLevel1() * magenta + levels.getLevel2() * yellow + levels.getLevel3() * black;
            double percent = 0.0D;
            percent = Maths.maxDouble(percent, sum * 0.01D);
            percent = Maths.minDouble(100.0D, percent);
            mixed[channel] = percent;
         }

         if (this.isMonochrome()) {
            // Monochrome uses only the black result. Black 25 gives 0.75 * 255 = 191.25 gray.
            // The source alpha is kept.
            double gray = 1.0D - mixed[3] / 100.0D;
            byte level = Converter.toByteFromDouble(gray * 255.0D);
            pixels[pixelIndex] = ColorConverter.packArgb(level, level, level, alphaValue);
         } else {
            // The three refs are reset to the source color before cmykToRgbScaled, and the new RGB
            // is read back from them for packing.
            red[0] = redValue;
            green[0] = greenValue;
            blue[0] = blueValue;
            ColorConverter.cmykToRgbScaled(mixed[0], mixed[1], mixed[2], mixed[3], red, green, blue);
            pixels[pixelIndex] = ColorConverter.packArgb(red[0], green[0], blue[0], alphaValue);
         }
      }

      return new Pair<>(pixels, bounds.copy());
   }
}
