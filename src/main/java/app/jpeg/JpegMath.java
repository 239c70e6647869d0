package app.jpeg;

/** Integer helper functions used by the JPEG code. */
public final class JpegMath {

  /* Shifts right. */
  public static int shiftRight(int x, int place) {
    return x >> place;
  }

  /* Shifts right, rounding to the nearest value. */
  public static int roundedShiftRight(int x, int place) {
    // Adds half the divisor before shifting, so place must be at least 1; 6 with place 2 gives 2.
    return (x + (1 << (place - 1))) >> place;
  }

  public static int ceilDiv(int x, int t) {
    return (x + t - 1) / t;
  }

  public static int roundUp(int x, int t) {
    // Rounds x up to a multiple of t: 10 with t 4 gives 12.
    return x + (t - 1) - ((x + (t - 1)) % t);
  }
}
