package app.crypto.cipher;

import app.crypto.rsa.KeyBits;
import app.crypto.rsa.Messages;
import security.cryptography.CryptographicException;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Rijndael algorithm registered under "Rijndael", for its AES block of 128 bits: each block
 * goes through the platform's AES, and the mode and padding come from NumberFormatter.
 */
final class RijndaelCipher extends CipherBase
{
   @Override
   public void generateKey()
   {
      keyValue = KeyBits.generate(keySize >> 3);
   }

   @Override
   public void generateIV()
   {
      ivValue = KeyBits.fromBlockBytes(blockSize >> 3);
   }

   @Override
   public CryptoTransform createEncryptor(byte[] rgbKey, byte[] rgbIV)
   {
      return new AesTransform(this, true, rgbKey, rgbIV);
   }

   @Override
   public CryptoTransform createDecryptor(byte[] rgbKey, byte[] rgbIV)
   {
      return new AesTransform(this, false, rgbKey, rgbIV);
   }

   private static final class AesTransform extends NumberFormatter
   {
      private final Cipher cipher;

      AesTransform(BlockCipher2 algorithm, boolean encryption, byte[] key, byte[] iv)
      {
         super(algorithm, encryption, iv);
         if (algorithm.getBlockSize() != 128)
            throw new CryptographicException(Messages.identity("Only the 128-bit block of AES is supported."));
         if (key == null)
            key = algorithm.getKey();
         try
         {
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(encrypting ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
         }
         catch (GeneralSecurityException e)
         {
            throw new CryptographicException(e.getMessage(), e);
         }
      }

      @Override
      protected void transformBlock(byte[] input, byte[] output)
      {
         try
         {
            cipher.doFinal(input, 0, 16, output, 0);
         }
         catch (GeneralSecurityException e)
         {
            throw new CryptographicException(e.getMessage(), e);
         }
      }
   }
}
