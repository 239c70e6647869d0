package app.crypto.cipher;

/**
 * The transform CipherTransform passes its calls to: the algorithm's own encryptor or decryptor
 * for the given key and IV.
 */
final class Settings
{
   private final CryptoTransform transform;

   Settings(CipherBase algorithm, boolean encryptor, byte[] key, byte[] iv)
   {
      transform = encryptor ? algorithm.createEncryptor(key, iv) : algorithm.createDecryptor(key, iv);
   }

   public void dispose()
   {
      transform.dispose();
   }

   public byte[] processBytes(byte[] input, int offset, int count)
   {
      return transform.processBytes(input, offset, count);
   }

   public boolean isComplete()
   {
      return transform.isComplete();
   }

   public int processInto(byte[] input, int offset, int count, byte[] output, int outputOffset)
   {
      return transform.processInto(input, offset, count, output, outputOffset);
   }
}
