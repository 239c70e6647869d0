package app.crypto.cipher;

import app.crypto.rsa.Messages;
import security.cryptography.CryptographicException;

/**
 * The DES transform (FIPS 46-3). apply runs the 16 rounds alone, so TripleDesEngine can put the
 * initial and final permutations around three chained stages; transformBlock runs a whole DES
 * block.
 */
final class ViewerPreferences extends NumberFormatter
{
   /** Bytes in one DES block. */
   static final int elementsById = 8;

   /** The initial permutation, taken on the way into the rounds (bit numbers from 1). */
   static final int[] ENCRYPT = {
      58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4,
      62, 54, 46, 38, 30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8,
      57, 49, 41, 33, 25, 17, 9, 1, 59, 51, 43, 35, 27, 19, 11, 3,
      61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7};

   /** The final permutation, the inverse of ENCRYPT, taken on the way out. */
   static final int[] DECRYPT = {
      40, 8, 48, 16, 56, 24, 64, 32, 39, 7, 47, 15, 55, 23, 63, 31,
      38, 6, 46, 14, 54, 22, 62, 30, 37, 5, 45, 13, 53, 21, 61, 29,
      36, 4, 44, 12, 52, 20, 60, 28, 35, 3, 43, 11, 51, 19, 59, 27,
      34, 2, 42, 10, 50, 18, 58, 26, 33, 1, 41, 9, 49, 17, 57, 25};

   private static final int[] EXPANSION = {
      32, 1, 2, 3, 4, 5, 4, 5, 6, 7, 8, 9, 8, 9, 10, 11, 12, 13, 12, 13, 14, 15, 16, 17,
      16, 17, 18, 19, 20, 21, 20, 21, 22, 23, 24, 25, 24, 25, 26, 27, 28, 29, 28, 29, 30, 31, 32, 1};

   private static final int[] PERMUTATION = {
      16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10,
      2, 8, 24, 14, 32, 27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25};

   private static final int[] PC1 = {
      57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18,
      10, 2, 59, 51, 43, 35, 27, 19, 11, 3, 60, 52, 44, 36,
      63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38, 30, 22,
      14, 6, 61, 53, 45, 37, 29, 21, 13, 5, 28, 20, 12, 4};

   private static final int[] PC2 = {
      14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10, 23, 19, 12, 4, 26, 8, 16, 7, 27, 20, 13, 2,
      41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48, 44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29, 32};

   private static final int[] SHIFTS = {1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1};

   private static final int[][] SBOXES = {
      {14, 4, 13, 1, 2, 15, 11, 8, 3, 10, 6, 12, 5, 9, 0, 7,
       0, 15, 7, 4, 14, 2, 13, 1, 10, 6, 12, 11, 9, 5, 3, 8,
       4, 1, 14, 8, 13, 6, 2, 11, 15, 12, 9, 7, 3, 10, 5, 0,
       15, 12, 8, 2, 4, 9, 1, 7, 5, 11, 3, 14, 10, 0, 6, 13},
      {15, 1, 8, 14, 6, 11, 3, 4, 9, 7, 2, 13, 12, 0, 5, 10,
       3, 13, 4, 7, 15, 2, 8, 14, 12, 0, 1, 10, 6, 9, 11, 5,
       0, 14, 7, 11, 10, 4, 13, 1, 5, 8, 12, 6, 9, 3, 2, 15,
       13, 8, 10, 1, 3, 15, 4, 2, 11, 6, 7, 12, 0, 5, 14, 9},
      {10, 0, 9, 14, 6, 3, 15, 5, 1, 13, 12, 7, 11, 4, 2, 8,
       13, 7, 0, 9, 3, 4, 6, 10, 2, 8, 5, 14, 12, 11, 15, 1,
       13, 6, 4, 9, 8, 15, 3, 0, 11, 1, 2, 12, 5, 10, 14, 7,
       1, 10, 13, 0, 6, 9, 8, 7, 4, 15, 14, 3, 11, 5, 2, 12},
      {7, 13, 14, 3, 0, 6, 9, 10, 1, 2, 8, 5, 11, 12, 4, 15,
       13, 8, 11, 5, 6, 15, 0, 3, 4, 7, 2, 12, 1, 10, 14, 9,
       10, 6, 9, 0, 12, 11, 7, 13, 15, 1, 3, 14, 5, 2, 8, 4,
       3, 15, 0, 6, 10, 1, 13, 8, 9, 4, 5, 11, 12, 7, 2, 14},
      {2, 12, 4, 1, 7, 10, 11, 6, 8, 5, 3, 15, 13, 0, 14, 9,
       14, 11, 2, 12, 4, 7, 13, 1, 5, 0, 15, 10, 3, 9, 8, 6,
       4, 2, 1, 11, 10, 13, 7, 8, 15, 9, 12, 5, 6, 3, 0, 14,
       11, 8, 12, 7, 1, 14, 2, 13, 6, 15, 0, 9, 10, 4, 5, 3},
      {12, 1, 10, 15, 9, 2, 6, 8, 0, 13, 3, 4, 14, 7, 5, 11,
       10, 15, 4, 2, 7, 12, 9, 5, 6, 1, 13, 14, 0, 11, 3, 8,
       9, 14, 15, 5, 2, 8, 12, 3, 7, 0, 4, 10, 1, 13, 11, 6,
       4, 3, 2, 12, 9, 5, 15, 10, 11, 14, 1, 7, 6, 0, 8, 13},
      {4, 11, 2, 14, 15, 0, 8, 13, 3, 12, 9, 7, 5, 10, 6, 1,
       13, 0, 11, 7, 4, 9, 1, 10, 14, 3, 5, 12, 2, 15, 8, 6,
       1, 4, 11, 13, 12, 3, 7, 14, 10, 15, 6, 8, 0, 5, 9, 2,
       6, 11, 13, 8, 1, 4, 10, 7, 9, 5, 0, 15, 14, 2, 3, 12},
      {13, 2, 8, 4, 6, 15, 11, 1, 10, 9, 3, 14, 5, 0, 12, 7,
       1, 15, 13, 8, 10, 3, 7, 4, 12, 5, 6, 11, 0, 14, 9, 2,
       7, 11, 4, 1, 9, 12, 14, 2, 0, 6, 10, 13, 15, 3, 5, 8,
       2, 1, 14, 7, 4, 10, 8, 13, 15, 12, 9, 0, 3, 5, 6, 11}};

   // the 16 round keys of 48 bits, in the order the rounds use them
   private final long[] roundKeys = new long [16];

   ViewerPreferences (DesKeyBase algorithm, boolean encryption, byte[] key, byte[] iv)
   {
      super (algorithm, encryption, iv);
      if (key == null || key .length < elementsById)
         throw new CryptographicException (Messages .identity("Invalid key size."));
      long keyBits = permute (toLong (key, 0), PC1, 64);
      long c = keyBits >>> 28;
      long d = keyBits & 0x0FFFFFFFL;
      for (int round = 0; round < 16; round++)
      {
         c = ((c << SHIFTS [round]) | (c >>> (28 - SHIFTS [round]))) & 0x0FFFFFFFL;
         d = ((d << SHIFTS [round]) | (d >>> (28 - SHIFTS [round]))) & 0x0FFFFFFFL;
         long subKey = permute ((c << 28) | d, PC2, 56);
         // a stage that runs the block function backwards takes the round keys in reverse order
         roundKeys [encrypting ? round : 15 - round] = subKey;
      }
   }

   private static long toLong (byte[] data, int offset)
   {
      long value = 0;
      for (int i = 0; i < 8; i++)
         value = (value << 8) | (data [offset + i] & 0xFFL);
      return value;
   }

   private static void fromLong (long value, byte[] data, int offset)
   {
      for (int i = 7; i >= 0; i--)
      {
         data [offset + i] = (byte) value;
         value >>>= 8;
      }
   }

   /**
    * Picks the bits table names (numbered from 1 at the top of a width-bit value) into a value as
    * wide as the table.
    */
   private static long permute (long value, int[] table, int width)
   {
      long result = 0;
      for (int position : table)
         result = (result << 1) | ((value >>> (width - position)) & 1L);
      return result;
   }

   /**
    * Permutes the 8 bytes of input through table into output. inPlace tells that input and output
    * are the same array, which is read whole before it is written.
    */
   static void preserveWhitespace (byte[] input, byte[] output, int[] table, boolean inPlace)
   {
      byte[] source = inPlace ? input .clone () : input;
      fromLong (permute (toLong (source, 0), table, 64), output, 0);
   }

   private static int feistel (int half, long subKey)
   {
      long expanded = permute (half & 0xFFFFFFFFL, EXPANSION, 32) ^ subKey;
      int substituted = 0;
      for (int box = 0; box < 8; box++)
      {
         int six = (int) (expanded >>> (42 - 6 * box)) & 0x3F;
         int row = ((six >>> 4) & 2) | (six & 1);
         int column = (six >>> 1) & 0xF;
         substituted = (substituted << 4) | SBOXES [box] [row * 16 + column];
      }
      return (int) permute (substituted & 0xFFFFFFFFL, PERMUTATION, 32);
   }

   /**
    * Runs the 16 rounds on a block that has been through the initial permutation, leaving the
    * halves swapped back as the final permutation expects them.
    */
   void apply (byte[] input, byte[] output)
   {
      long block = toLong (input, 0);
      int left = (int) (block >>> 32);
      int right = (int) block;
      for (int round = 0; round < 16; round++)
      {
         int next = left ^ feistel (right, roundKeys [round]);
         left = right;
         right = next;
      }
      fromLong (((right & 0xFFFFFFFFL) << 32) | (left & 0xFFFFFFFFL), output, 0);
   }

   @Override
   protected void transformBlock (byte[] input, byte[] output)
   {
      preserveWhitespace (input, output, ENCRYPT, input == output);
      apply (output, output);
      preserveWhitespace (output, output, DECRYPT, true);
   }
}
