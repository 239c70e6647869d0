package app.imaging.hatch;

import app.io.streams.AsyncStream;
import imaging.sdk.internal.core.image.codec.fax.FaxCodeTables;

import java.io.ByteArrayOutputStream;

/**
 * CCITT fax encoder for one-bit images whose 0 bits are black, as a CCITTFaxDecode filter with
 * BlackIs1 false reads them back. Encoding 3 is Group 3 (T.4) and 4 is Group 4 (T.6); the data
 * ends with the end-of-block pattern.
 */
public class HatchEncoder {
   // The T.4 mode codes as (bit length, code).
   private static final int[] PASS = {4, 0x1};
   private static final int[] HORIZONTAL = {3, 0x1};
   // Vertical codes indexed by b1 - a1 + 3: VR3, VR2, VR1, V0, VL1, VL2, VL3.
   private static final int[][] VERTICAL = {{7, 0x03}, {6, 0x03}, {3, 0x03}, {1, 0x1}, {3, 0x2}, {6, 0x02}, {7, 0x02}};
   private static final int[] EOL = {12, 0x1};

   private int level = 1;
   private boolean compressed;
   private boolean encrypted;

   // Bits not yet written out, first bit highest.
   private int bitBuffer;
   private int bitCount;
   private ByteArrayOutputStream out;

   /**
    * For Group 3, the rows of each group of this many rows: the first is coded one-dimensionally,
    * the others two-dimensionally. 1 codes every row one-dimensionally.
    */
   public void setLevel(int level) {
      this.level = level;
   }

   /**
    * Whether each row's code starts on a byte boundary (EncodedByteAlign).
    */
   public void setCompressed(boolean compressed) {
      this.compressed = compressed;
   }

   /**
    * Whether each Group 3 row is preceded by an end-of-line code (EndOfLine).
    */
   public void setEncrypted(boolean encrypted) {
      this.encrypted = encrypted;
   }

   /**
    * Encodes the rows in buffer, each (width + 7) / 8 bytes long, and writes the code to output.
    * The resolution only matters to the decoder and is not coded.
    */
   public void encode(byte[] buffer, int encoding, float dpi, int width, AsyncStream output) {
      int rowBytes = (width + 7) >> 3;
      int rows = rowBytes == 0 ? 0 : buffer.length / rowBytes;
      out = new ByteArrayOutputStream();
      bitBuffer = 0;
      bitCount = 0;

      boolean group4 = encoding == 4;
      // Two-dimensional Group 3 rows need the tag bit after an end-of-line code.
      boolean twoDimensional = !group4 && level > 1;
      boolean endOfLine = !group4 && (encrypted || twoDimensional);
      // The row above the first one counts as all white.
      boolean[] reference = new boolean[width];
      boolean[] line = new boolean[width];

      for (int row = 0; row < rows; row++) {
         int start = row * rowBytes;
         for (int x = 0; x < width; x++) {
            // A 0 bit is black.
            line[x] = (buffer[start + (x >> 3)] & (0x80 >> (x & 7))) == 0;
         }
         if (compressed) {
            alignToByte();
         }
         if (endOfLine) {
            putCode(EOL);
         }
         if (group4) {
            encode2D(line, reference, width);
         } else if (twoDimensional) {
            boolean oneDimensional = row % level == 0;
            putBits(1, oneDimensional ? 1 : 0);
            if (oneDimensional) {
               encode1D(line, width);
            } else {
               encode2D(line, reference, width);
            }
         } else {
            encode1D(line, width);
         }
         boolean[] swap = reference;
         reference = line;
         line = swap;
      }

      // End of block: two end-of-line codes for Group 4, six for Group 3.
      int eolCount = group4 ? 2 : 6;
      for (int i = 0; i < eolCount; i++) {
         putCode(EOL);
         if (twoDimensional) {
            putBits(1, 1);
         }
      }
      alignToByte();

      byte[] code = out.toByteArray();
      output.write(code, 0, code.length);
      out = null;
   }

   // Modified Huffman: alternating white and black runs, starting with white.
   private void encode1D(boolean[] line, int width) {
      int position = 0;
      boolean black = false;
      while (position < width) {
         int end = nextChange(line, position, width, black);
         putRun(end - position, black);
         position = end;
         black = !black;
      }
   }

   // Modified READ: each changing element is coded against the row above.
   private void encode2D(boolean[] line, boolean[] reference, int width) {
      int a0 = 0;
      int a1 = pixel(line, 0, width) ? 0 : nextChange(line, 0, width, false);
      int b1 = pixel(reference, 0, width) ? 0 : nextChange(reference, 0, width, false);
      while (true) {
         int b2 = b1 < width ? nextChange(reference, b1, width, pixel(reference, b1, width)) : width;
         if (b2 >= a1) {
            int d = b1 - a1;
            if (d < -3 || d > 3) {
               int a2 = a1 < width ? nextChange(line, a1, width, pixel(line, a1, width)) : width;
               putCode(HORIZONTAL);
               // The run from a0 is white when a0 starts the row or sits on a white pixel.
               boolean firstBlack = a0 + a1 != 0 && pixel(line, a0, width);
               putRun(a1 - a0, firstBlack);
               putRun(a2 - a1, !firstBlack);
               a0 = a2;
            } else {
               putCode(VERTICAL[d + 3]);
               a0 = a1;
            }
         } else {
            putCode(PASS);
            a0 = b2;
         }
         if (a0 >= width) {
            break;
         }
         boolean color = pixel(line, a0, width);
         a1 = nextChange(line, a0, width, color);
         b1 = nextChange(reference, a0, width, !color);
         b1 = nextChange(reference, b1, width, color);
      }
   }

   private static boolean pixel(boolean[] line, int position, int width) {
      return position < width && line[position];
   }

   // The first position at or after start whose colour is not the given one, or width.
   private static int nextChange(boolean[] line, int start, int width, boolean black) {
      int position = start;
      while (position < width && line[position] == black) {
         position++;
      }
      return position;
   }

   // Make-up codes for the multiples of 64, then the terminating code for the rest.
   private void putRun(int length, boolean black) {
      int[] colorCodes = black ? FaxCodeTables.blackCodes() : FaxCodeTables.whiteCodes();
      int[] commonCodes = FaxCodeTables.commonCodes();
      while (length >= 2624) {
         putEntry(commonCodes, 2560 / 64 - 28);
         length -= 2560;
      }
      if (length >= 64) {
         int makeup = length & ~63;
         if (makeup >= 1792) {
            putEntry(commonCodes, makeup / 64 - 28);
         } else {
            putEntry(colorCodes, makeup / 64 + 63);
         }
         length -= makeup;
      }
      putEntry(colorCodes, length);
   }

   private void putEntry(int[] table, int index) {
      putBits(table[index * 3], table[index * 3 + 1]);
   }

   private void putCode(int[] code) {
      putBits(code[0], code[1]);
   }

   private void putBits(int length, int code) {
      for (int i = length - 1; i >= 0; i--) {
         bitBuffer = bitBuffer << 1 | (code >> i & 1);
         bitCount++;
         if (bitCount == 8) {
            out.write(bitBuffer);
            bitBuffer = 0;
            bitCount = 0;
         }
      }
   }

   private void alignToByte() {
      if (bitCount > 0) {
         out.write(bitBuffer << (8 - bitCount));
         bitBuffer = 0;
         bitCount = 0;
      }
   }
}
