package app.layers.effects;

import lib.common.geometry.Color2;
import lib.common.resources.LayerEffects;

/**
 * Steps of the shadow pipeline. Each step reads the ARGB plane in settings[0] and puts a new plane
 * of the same size back in settings[0]; the plane given is never changed.
 */
public final class Settings {

  private Settings() {
  }

  /**
   * Tints the plane with the colour: every pixel takes the colour, and its alpha is the colour's
   * alpha scaled by the pixel's alpha.
   */
  public static void applyColor(EffectSettings[] settings, Color2 color) {
    EffectSettings source = settings[0];
    int argb = color.getArgb();
    int colorAlpha = argb >>> 24;
    int[] levels = source.getLevels();
    int[] result = new int[levels.length];
    for (int i = 0; i < levels.length; i++) {
      int alpha = (levels[i] >>> 24) * colorAlpha / 255;
      result[i] = alpha << 24 | argb & 0xFFFFFF;
    }
    settings[0] = withLevels(source, result);
  }

  /**
   * Keeps the alpha of every pixel and replaces its colour with the given one.
   */
  public static void applyShade(EffectSettings[] settings, Color2 color) {
    EffectSettings source = settings[0];
    int rgb = color.getArgb() & 0xFFFFFF;
    int[] levels = source.getLevels();
    int[] result = new int[levels.length];
    for (int i = 0; i < levels.length; i++) {
      result[i] = levels[i] & 0xFF000000 | rgb;
    }
    settings[0] = withLevels(source, result);
  }

  /**
   * Multiplies the alpha of the plane by the alpha of the mask, which is centred on the plane;
   * pixels outside the mask become transparent.
   */
  public static void applyMask(EffectSettings[] settings, EffectSettings mask) {
    EffectSettings source = settings[0];
    int[] coverage = centredAlpha(mask, source.getWidth(), source.getHeight());
    int[] levels = source.getLevels();
    int[] result = new int[levels.length];
    for (int i = 0; i < levels.length; i++) {
      int alpha = (levels[i] >>> 24) * coverage[i] / 255;
      result[i] = alpha << 24 | levels[i] & 0xFFFFFF;
    }
    settings[0] = withLevels(source, result);
  }

  /**
   * Gives the plane the alpha of the mask, centred on the plane and blurred with a box of the given
   * horizontal and vertical radius; the colours of the plane stay.
   */
  public static void applyBlur(EffectSettings[] settings, EffectSettings mask, int radiusX, int radiusY) {
    EffectSettings source = settings[0];
    int width = source.getWidth();
    int height = source.getHeight();
    int[] alpha = centredAlpha(mask, width, height);
    alpha = boxPass(alpha, width, height, radiusX, true);
    alpha = boxPass(alpha, width, height, radiusY, false);
    settings[0] = withAlpha(source, alpha);
  }

  /**
   * The plane with the given alpha values over its own colours.
   */
  private static EffectSettings withAlpha(EffectSettings source, int[] alpha) {
    int[] levels = source.getLevels();
    int[] result = new int[levels.length];
    for (int i = 0; i < levels.length; i++) {
      result[i] = alpha[i] << 24 | levels[i] & 0xFFFFFF;
    }
    return withLevels(source, result);
  }

  /**
   * Spreads the alpha: every pixel takes the highest alpha within the given distance.
   */
  public static void applySpread(EffectSettings[] settings, int distance) {
    EffectSettings source = settings[0];
    int width = source.getWidth();
    int height = source.getHeight();
    int[] levels = source.getLevels();
    int[] alpha = new int[levels.length];
    for (int i = 0; i < levels.length; i++) {
      alpha[i] = levels[i] >>> 24;
    }
    alpha = maxPass(alpha, width, height, distance, true);
    alpha = maxPass(alpha, width, height, distance, false);
    settings[0] = withAlpha(source, alpha);
  }

  /**
   * With invert set, turns every alpha a into 255 - a; otherwise the plane is copied as it is.
   */
  public static void applyInvert(EffectSettings[] settings, boolean invert) {
    EffectSettings source = settings[0];
    int[] levels = source.getLevels();
    int[] result = new int[levels.length];
    for (int i = 0; i < levels.length; i++) {
      result[i] = invert ? (255 - (levels[i] >>> 24)) << 24 | levels[i] & 0xFFFFFF : levels[i];
    }
    settings[0] = withLevels(source, result);
  }

  /**
   * Maps the alpha through the contour table. With smooth set, the value is averaged with the
   * table's neighbouring entries; without alphaOnly, the colour channels are mapped too.
   */
  public static void applyTransfer(EffectSettings[] settings, byte[] table, boolean smooth, boolean alphaOnly) {
    EffectSettings source = settings[0];
    int[] map = new int[256];
    for (int i = 0; i < 256; i++) {
      if (smooth) {
        int previous = table[Math.max(i - 1, 0)] & 0xFF;
        int next = table[Math.min(i + 1, 255)] & 0xFF;
        map[i] = (previous + 2 * (table[i] & 0xFF) + next + 2) >> 2;
      } else {
        map[i] = table[i] & 0xFF;
      }
    }
    int[] levels = source.getLevels();
    int[] result = new int[levels.length];
    for (int i = 0; i < levels.length; i++) {
      int pixel = levels[i];
      int alpha = map[pixel >>> 24];
      if (alphaOnly) {
        result[i] = alpha << 24 | pixel & 0xFFFFFF;
      } else {
        result[i] = alpha << 24 | map[pixel >> 16 & 0xFF] << 16 | map[pixel >> 8 & 0xFF] << 8 | map[pixel & 0xFF];
      }
    }
    settings[0] = withLevels(source, result);
  }

  /**
   * Lowers the alpha of every pixel by a pseudo-random share of up to amount percent. The share
   * depends only on the pixel's position in the document (the plane starts at x, y), so
   * overlapping planes get the same noise.
   */
  public static void applyNoise(EffectSettings[] settings, int amount, int x, int y, LayerEffects info) {
    EffectSettings source = settings[0];
    int width = source.getWidth();
    int[] levels = source.getLevels();
    int[] result = new int[levels.length];
    for (int i = 0; i < levels.length; i++) {
      int px = x + i % width;
      int py = y + i / width;
      int hash = px * 73856093 ^ py * 19349663;
      hash ^= hash >>> 13;
      hash *= 0x5bd1e995;
      hash ^= hash >>> 15;
      int share = (hash & 0xFF) * Math.min(amount, 100) / 100;
      int alpha = (levels[i] >>> 24) * (255 - share) / 255;
      result[i] = alpha << 24 | levels[i] & 0xFFFFFF;
    }
    settings[0] = withLevels(source, result);
  }

  private static EffectSettings withLevels(EffectSettings source, int[] levels) {
    EffectSettings result = new EffectSettings();
    result.setWidth(source.getWidth());
    result.setHeight(source.getHeight());
    result.setAngle(source.getAngle());
    result.setOpacity(source.getOpacity());
    result.setLevels(levels);
    return result;
  }

  // The mask's alpha placed in the middle of a width x height plane, zero around it.
  private static int[] centredAlpha(EffectSettings mask, int width, int height) {
    int[] alpha = new int[width * height];
    int maskWidth = mask.getWidth();
    int maskHeight = mask.getHeight();
    int[] maskLevels = mask.getLevels();
    int left = (width - maskWidth) / 2;
    int top = (height - maskHeight) / 2;
    for (int row = 0; row < maskHeight; row++) {
      int y = row + top;
      if (y < 0 || y >= height) {
        continue;
      }
      for (int column = 0; column < maskWidth; column++) {
        int x = column + left;
        if (x >= 0 && x < width) {
          alpha[y * width + x] = maskLevels[row * maskWidth + column] >>> 24;
        }
      }
    }
    return alpha;
  }

  // Averages each value with its neighbours within radius along rows or columns.
  private static int[] boxPass(int[] values, int width, int height, int radius, boolean horizontal) {
    if (radius <= 0) {
      return values;
    }
    int[] result = new int[values.length];
    int lines = horizontal ? height : width;
    int length = horizontal ? width : height;
    int step = horizontal ? 1 : width;
    int window = 2 * radius + 1;
    for (int line = 0; line < lines; line++) {
      int start = horizontal ? line * width : line;
      int sum = 0;
      for (int i = -radius; i <= radius; i++) {
        if (i >= 0 && i < length) {
          sum += values[start + i * step];
        }
      }
      for (int i = 0; i < length; i++) {
        result[start + i * step] = (sum + window / 2) / window;
        int leaving = i - radius;
        int entering = i + radius + 1;
        if (leaving >= 0) {
          sum -= values[start + leaving * step];
        }
        if (entering < length) {
          sum += values[start + entering * step];
        }
      }
    }
    return result;
  }

  // Takes the highest value within radius along rows or columns.
  private static int[] maxPass(int[] values, int width, int height, int radius, boolean horizontal) {
    if (radius <= 0) {
      return values;
    }
    int[] result = new int[values.length];
    int lines = horizontal ? height : width;
    int length = horizontal ? width : height;
    int step = horizontal ? 1 : width;
    for (int line = 0; line < lines; line++) {
      int start = horizontal ? line * width : line;
      for (int i = 0; i < length; i++) {
        int max = 0;
        for (int j = Math.max(0, i - radius), end = Math.min(length - 1, i + radius); j <= end; j++) {
          max = Math.max(max, values[start + j * step]);
        }
        result[start + i * step] = max;
      }
    }
    return result;
  }
}
