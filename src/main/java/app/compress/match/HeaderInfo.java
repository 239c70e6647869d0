package app.compress.match;

/**
 * Colour cache of the lossless format: 1 << bits ARGB entries, each colour stored at the index
 * (0x1e35a7bd * argb) >>> (32 - bits).
 */
final class HeaderInfo {
  private final int[] colors;
  private final int shift;

  HeaderInfo(int bits) {
    this.colors = new int[1 << bits];
    this.shift = 32 - bits;
  }

  /**
   * The index the colour maps to.
   */
  final long getCachedValue(int argb) {
    return ((argb * 0x1e35a7bdL) & 0xffffffffL) >>> shift;
  }

  /**
   * True when the colour is stored at its index.
   */
  final boolean isCached(int argb) {
    return colors[(int) getCachedValue(argb)] == argb;
  }

  final void markCached(int argb) {
    colors[(int) getCachedValue(argb)] = argb;
  }
}
