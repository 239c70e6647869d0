package app.crypto.cipher;

import app.crypto.rsa.KeyBits;
import app.crypto.rsa.Messages;
import security.cryptography.CryptographicException;

/**
 * Base of the symmetric block transforms: applies the algorithm's cipher mode (CBC, ECB, CFB) and
 * padding around transformBlock, which a subclass fills with one raw block of its cipher.
 */
public abstract class NumberFormatter implements CryptoTransform
{
   protected final BlockCipher2 algorithm;

   /**
    * True when the raw block function runs forward: for an encryptor, and for a CFB decryptor,
    * since CFB only ever encrypts the shift register.
    */
   protected boolean encrypting;

   private final boolean encryptor;

   private final int blockBytes;

   // bytes taken per step: the feedback size in CFB, else one block
   private final int unitBytes;

   private final byte[] initialIv;

   private byte[] feedback;

   // a decryptor keeps its last block back until it knows whether padding follows
   private byte[] heldBlock;

   private boolean disposed;

   protected NumberFormatter (BlockCipher2 algorithm, boolean encryption, byte[] iv)
   {
      this.algorithm = algorithm;
      this.encryptor = encryption;
      this.blockBytes = algorithm .blockSize >> 3;
      int mode = algorithm .mode;
      // OFB and CTS are not supported by these transforms
      if (mode == 3 || mode == 5)
         throw new CryptographicException (Messages .identity("Unsupported cipher mode."));
      this.unitBytes = mode == 4 ? algorithm .feedbackSize >> 3 : blockBytes;
      this.encrypting = encryption || mode == 4;
      if (iv == null)
         iv = KeyBits .fromBlockBytes (blockBytes);
      if (mode != 2 && iv .length < blockBytes)
         throw new CryptographicException (Messages .identity("IV is too small."));
      this.initialIv = new byte [blockBytes];
      System .arraycopy (iv, 0, initialIv, 0, Math .min (iv .length, blockBytes));
      this.feedback = initialIv .clone ();
   }

   /**
    * Runs the raw cipher on one block: input and output are blockBytes long and may be the same
    * array.
    */
   protected abstract void transformBlock (byte[] input, byte[] output);

   private boolean holdsBack ()
   {
      int padding = algorithm .padding;
      return !encryptor && padding != 1 && padding != 3;
   }

   // one unit of the cipher mode, from input at inOff to output at outOff
   private void processUnit (byte[] input, int inOff, byte[] output, int outOff)
   {
      byte[] block = new byte [blockBytes];
      switch (algorithm .mode)
      {
         case 2: // ECB
            System .arraycopy (input, inOff, block, 0, blockBytes);
            transformBlock (block, block);
            System .arraycopy (block, 0, output, outOff, blockBytes);
            break;
         case 4: // CFB
         {
            transformBlock (feedback, block);
            byte[] cipherText = new byte [unitBytes];
            for (int i = 0; i < unitBytes; i++)
            {
               byte in = input [inOff + i];
               byte out = (byte) (in ^ block [i]);
               output [outOff + i] = out;
               cipherText [i] = encryptor ? out : in;
            }
            System .arraycopy (feedback, unitBytes, feedback, 0, blockBytes - unitBytes);
            System .arraycopy (cipherText, 0, feedback, blockBytes - unitBytes, unitBytes);
            break;
         }
         default: // CBC
            if (encryptor)
            {
               for (int i = 0; i < blockBytes; i++)
                  block [i] = (byte) (input [inOff + i] ^ feedback [i]);
               transformBlock (block, block);
               System .arraycopy (block, 0, feedback, 0, blockBytes);
            }
            else
            {
               byte[] cipherText = new byte [blockBytes];
               System .arraycopy (input, inOff, cipherText, 0, blockBytes);
               transformBlock (cipherText, block);
               for (int i = 0; i < blockBytes; i++)
                  block [i] ^= feedback [i];
               feedback = cipherText;
            }
            System .arraycopy (block, 0, output, outOff, blockBytes);
            break;
      }
   }

   private void checkInput (byte[] input, int offset, int count)
   {
      if (disposed)
         throw new CryptographicException (Messages .identity("Object disposed."));
      if (input == null)
         throw new CryptographicException (Messages .identity("Null input buffer."));
      if (offset < 0 || count < 0 || offset > input .length - count)
         throw new CryptographicException (Messages .identity("Input offset or count out of range."));
   }

   @Override
   public int transformBlock (byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset)
   {
      checkInput (inputBuffer, inputOffset, inputCount);
      if (inputCount % unitBytes != 0)
         throw new CryptographicException (Messages .identity("Input is not a whole number of blocks."));
      byte[] result = new byte [inputCount];
      for (int pos = 0; pos < inputCount; pos += unitBytes)
         processUnit (inputBuffer, inputOffset + pos, result, pos);
      if (!holdsBack () || inputCount == 0)
      {
         System .arraycopy (result, 0, outputBuffer, outputOffset, inputCount);
         return inputCount;
      }
      // hand out the block held from the last call, and hold this call's last block instead
      int written = 0;
      if (heldBlock != null)
      {
         System .arraycopy (heldBlock, 0, outputBuffer, outputOffset, unitBytes);
         written = unitBytes;
      }
      System .arraycopy (result, 0, outputBuffer, outputOffset + written, inputCount - unitBytes);
      written += inputCount - unitBytes;
      heldBlock = new byte [unitBytes];
      System .arraycopy (result, inputCount - unitBytes, heldBlock, 0, unitBytes);
      return written;
   }

   @Override
   public byte[] transformFinalBlock (byte[] inputBuffer, int inputOffset, int inputCount)
   {
      checkInput (inputBuffer, inputOffset, inputCount);
      try
      {
         return encryptor ? encryptFinal (inputBuffer, inputOffset, inputCount)
            : decryptFinal (inputBuffer, inputOffset, inputCount);
      }
      finally
      {
         // the transform starts over from the first IV, so it can be used again
         feedback = initialIv .clone ();
         heldBlock = null;
      }
   }

   private byte[] encryptFinal (byte[] input, int offset, int count)
   {
      int padding = algorithm .padding;
      int rest = count % unitBytes;
      int total;
      if (padding == 1) // None
      {
         if (rest != 0)
            throw new CryptographicException (Messages .identity("Invalid input block size."));
         total = count;
      }
      else if (padding == 3) // Zeros
         total = rest == 0 ? count : count + unitBytes - rest;
      else
         total = count + unitBytes - rest;
      byte[] plain = new byte [total];
      System .arraycopy (input, offset, plain, 0, count);
      int padLength = total - count;
      switch (padding)
      {
         case 2: // PKCS7
            for (int i = count; i < total; i++)
               plain [i] = (byte) padLength;
            break;
         case 4: // ANSIX923
            plain [total - 1] = (byte) padLength;
            break;
         case 5: // ISO10126
         {
            byte[] random = KeyBits .randomBytes (padLength - 1);
            System .arraycopy (random, 0, plain, count, padLength - 1);
            plain [total - 1] = (byte) padLength;
            break;
         }
         default:
            break;
      }
      byte[] result = new byte [total];
      for (int pos = 0; pos < total; pos += unitBytes)
         processUnit (plain, pos, result, pos);
      return result;
   }

   private byte[] decryptFinal (byte[] input, int offset, int count)
   {
      if (count % unitBytes != 0)
         throw new CryptographicException (Messages .identity("Invalid input block size."));
      int held = heldBlock != null ? unitBytes : 0;
      byte[] plain = new byte [held + count];
      if (held != 0)
         System .arraycopy (heldBlock, 0, plain, 0, held);
      for (int pos = 0; pos < count; pos += unitBytes)
         processUnit (input, offset + pos, plain, held + pos);
      int padding = algorithm .padding;
      if (padding == 1 || padding == 3 || plain .length == 0)
         return plain;
      int padLength = plain [plain .length - 1] & 0xFF;
      if (padLength == 0 || padLength > unitBytes || padLength > plain .length)
         throw new CryptographicException (Messages .identity("Bad padding."));
      if (padding == 2)
      {
         for (int i = plain .length - padLength; i < plain .length; i++)
            if ((plain [i] & 0xFF) != padLength)
               throw new CryptographicException (Messages .identity("Bad padding."));
      }
      else if (padding == 4)
      {
         for (int i = plain .length - padLength; i < plain .length - 1; i++)
            if (plain [i] != 0)
               throw new CryptographicException (Messages .identity("Bad padding."));
      }
      byte[] result = new byte [plain .length - padLength];
      System .arraycopy (plain, 0, result, 0, result .length);
      return result;
   }

   @Override
   public boolean canReuseTransform ()
   {
      return true;
   }

   @Override
   public void dispose ()
   {
      if (disposed)
         return;
      // clear the chaining state so nothing of the data stays behind
      java.util.Arrays .fill (feedback, (byte) 0);
      java.util.Arrays .fill (initialIv, (byte) 0);
      if (heldBlock != null)
         java.util.Arrays .fill (heldBlock, (byte) 0);
      disposed = true;
   }
}
