package app.crypto.cipher;

/**
 * Base of the signature verifiers: takes the public key and the name of the hash algorithm, then
 * checks a signature against a hash.
 */
public abstract class AsymmetricSignature
{
   protected AsymmetricSignature()
   {
   }

   public abstract void initKey(SymmetricAlgorithmBase key);

   public abstract void setDigestAlgorithm(String value);

   public abstract boolean verify(byte[] hash, byte[] signature);
}
