package app.crypto.cipher;

import app.crypto.rsa.KeyBits;

/**
 * The DES algorithm registered under "DES": its transforms are ViewerPreferences.
 */
final class DesCipher extends DesKeyBase
{
   @Override
   public void generateKey()
   {
      byte[] key;
      do
      {
         key = KeyBits.generate(keySize >> 3);
      } while (isWeakKey(key) || isSemiWeakKey(key));
      keyValue = key;
   }

   @Override
   public void generateIV()
   {
      ivValue = KeyBits.fromBlockBytes(blockSize >> 3);
   }

   @Override
   public CryptoTransform createEncryptor(byte[] rgbKey, byte[] rgbIV)
   {
      return new ViewerPreferences(this, true, rgbKey, rgbIV);
   }

   @Override
   public CryptoTransform createDecryptor(byte[] rgbKey, byte[] rgbIV)
   {
      return new ViewerPreferences(this, false, rgbKey, rgbIV);
   }
}
