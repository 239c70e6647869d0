package app.crypto.cipher;

import app.crypto.rsa.Messages;
import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import security.cryptography.CryptographicException;

/**
 * The RC2 transform (RFC 2268): the Java RC2 block cipher, keyed with the algorithm's effective key
 * size, runs each raw block inside the mode and padding handling of NumberFormatter. The second
 * argument tells whether the transform decrypts.
 */
final class PkcsSignatureProcessor extends NumberFormatter
{
   private final Cipher rc2;

   PkcsSignatureProcessor (RC2 algorithm, boolean decryptor, byte[] key, byte[] iv)
   {
      super (algorithm, !decryptor, iv);
      if (key == null)
      {
         algorithm .generateKey ();
         key = algorithm .keyValue;
      }
      try
      {
         rc2 = Cipher .getInstance ("RC2/ECB/NoPadding");
         rc2 .init (encrypting ? Cipher .ENCRYPT_MODE : Cipher .DECRYPT_MODE, new SecretKeySpec (key, "RC2"),
               new RC2ParameterSpec (algorithm .getEffectiveKeySize ()));
      }
      catch (GeneralSecurityException e)
      {
         throw new CryptographicException (Messages .identity ("Invalid RC2 key."));
      }
   }

   @Override
   protected void transformBlock (byte[] input, byte[] output)
   {
      try
      {
         byte[] block = input .clone ();
         rc2 .update (block, 0, block .length, output, 0);
      }
      catch (ShortBufferException e)
      {
         throw new CryptographicException (e .getMessage ());
      }
   }
}
