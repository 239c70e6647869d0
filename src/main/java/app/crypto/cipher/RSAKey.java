package app.crypto.cipher;

/**
 * Base of the RSA keys: the raw public and private operations on a block as long as the modulus,
 * and the key's parameters in and out as CipherParams.
 */
public abstract class RSAKey extends SymmetricAlgorithmBase
{
   protected RSAKey()
   {
      // 384 to 16384 bits in steps of 8
      legalKeySizes = new ValueRange[] {new ValueRange(384, 16384, 8)};
   }

   /**
    * Creates the RSA implementation registered under "RSA".
    */
   public static RSAKey create()
   {
      return (RSAKey) CryptoFactory.createByName("RSA");
   }

   public int getKeySizeBits()
   {
      return getKeySize();
   }

   /**
    * input raised to the public exponent, modulo the modulus.
    */
   public abstract byte[] publicOp(byte[] input);

   /**
    * input raised to the private exponent, modulo the modulus.
    */
   public abstract byte[] privateOp(byte[] input);

   /**
    * Takes the key from the parameters: the modulus and public exponent, and the private values
    * when they are present.
    */
   public abstract void init(CipherParams parameters);

   /**
    * The key's parameters; the private values only when includePrivate is set.
    */
   public abstract CipherParams encode(boolean includePrivate);
}
