package app.compress.match;

/**
 * One command of the backward-reference stream of a lossless image: a literal ARGB pixel, a
 * colour-cache index, or a copy of length pixels from distance back. The value field holds the
 * pixel, the cache index or the distance, by mode.
 */
public class LzCommand {
  static final int MODE_ARGB = 0;
  static final int MODE_CACHE = 1;
  static final int MODE_COPY = 2;

  private final int mode;
  private final int length;
  private final int value;

  LzCommand(int mode, int length, int value) {
    this.mode = mode;
    this.length = length;
    this.value = value;
  }

  /**
   * True for a literal ARGB pixel, whose four bytes are written as separate symbols.
   */
  final boolean isDistanceCode() {
    return mode == MODE_ARGB;
  }

  /**
   * True for a colour-cache index.
   */
  final boolean isLiteral() {
    return mode == MODE_CACHE;
  }

  /**
   * Byte component of the literal pixel: 0 blue, 1 green, 2 red, 3 alpha.
   */
  final int valueAt(int component) {
    return (value >>> (component * 8)) & 0xff;
  }

  /**
   * The colour-cache index of a cache command.
   */
  final int lengthSymbol() {
    return value;
  }

  /**
   * Pixels covered: 1 for a literal or cache command, the copy length otherwise.
   */
  final int length() {
    return length;
  }

  final int distance() {
    return value;
  }
}
