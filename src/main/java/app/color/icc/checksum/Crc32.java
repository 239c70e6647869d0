/*
 * Computes a 32-bit CRC over byte ranges with a 256-entry lookup table that the constructor builds
 * from a polynomial. The reflected flag sets both the table layout and which end of the register
 * each byte is folded into, so the table and update always use the same mode. The register starts
 * with every bit set; update folds bytes into it and counts them, and getValue returns the
 * inverted register without resetting it.
 */
package app.color.icc.checksum;

public class Crc32 {
  private boolean reflected;
  private long byteCount;
  private long polynomial;
  private long[] table;
  /**
   * Starts with all 32 bits set, and no method resets it, so one instance covers one running
   * checksum.
   */
  private long crc = 4294967295L;

  public Crc32() {
    this(false);
  }

  public Crc32(boolean reflected) {
    this(-306674912, reflected);
  }

  public Crc32(int polynomial, boolean reflected) {
    this.reflected = reflected;
    this.polynomial = polynomial;
    this.buildTable();
  }

  private void buildTable() {
    this.table = new long[256];
    // The byte counter runs 0..127, wraps to -128, climbs to -1 and reaches 0 again, so the loop
    // runs exactly 256 times; masking with 255 maps -128 to index 128.
    byte i = 0;

    do {
      int tableEntry = i & 255;
      long r;
      long ai = r = (long) tableEntry;
      // Eight right shifts, xoring in the polynomial when the bit shifted out was 1; index 0 never
      // sets a low bit, so its entry stays 0.
      for (byte j = 8; (j & 255) > 0; --j) {
        long b = r & 4294967295L;
        r = b >> 1;
        if ((b & 1L) == 1L) {
          r ^= polynomial & 4294967295L;
        }
      }

      if (this.reflected) {
        // reflected table: the bit-reversed entry goes to the bit-reversed index
        long[] tbl = this.table;
        long res = (ai & 4294967295L) * 131586L;
        long val1 = r & 4294967295L;
        long flipped1 = (val1 >> 1 & 0x55555555L | (val1 & 0x55555555L) << 1 & 4294967295L) & 4294967295L;
        long flipped2 = (flipped1 >> 2 & 0x33333333L | (flipped1 & 0x33333333L) << 2 & 4294967295L) & 4294967295L;
        long flipped4 = flipped2 >> 4 & 0xf0f0f0fL | (flipped2 & 0xf0f0f0fL) << 4 & 4294967295L;
        long val4 = flipped4 & 4294967295L;
        tbl[(byte) (int) (((res & 4294967295L & 0x1044010L & 4294967295L) + (res << 2 & 4294967295L & 0x2088020L & 4294967295L)) * 16781313L >> 24) & 255] = val4 >> 24 | (flipped4 << 24 & 4294967295L | (val4 & 0xff00L) << 8 & 4294967295L | val4 >> 8 & 0xff00L);
      } else {
        this.table[tableEntry] = r;
      }

      ++i;
    }
    while (i != 0);

  }

  public int getValue() {
    // Only the low 32 bits are kept and then inverted; the register itself is unchanged, so later
    // updates keep extending the same checksum.
    return ~(int) (this.crc & 4294967295L);
  }

  public void update(byte[] data, int offset, int length) {
    if (data == null) {
      throw new RuntimeException("The data buffer must not be null.");
    } else {
      for (int i = 0; i < length; ++i) {
        int pos = offset + i;
        byte argument = data[pos];
        if (this.reflected) {
          // This mode shifts the register left and picks the table entry from its top byte, which
          // matches the bit-reversed table built above.
          this.crc = this.crc << 8 & 4294967295L ^ this.table[(int) ((long) (argument & 255) ^ this.crc >> 24 & 255L)] & 4294967295L;
        } else {
          this.crc = (this.crc & 4294967295L) >> 8 ^ this.table[(int) ((long) (argument & 255) ^ this.crc & 255L)] & 4294967295L;
        }
      }

      this.byteCount += (long) length;
    }
  }

  public long getByteCount() {
    return this.byteCount;
  }
}
